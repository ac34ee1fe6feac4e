/*
 * Pairs a cached File with its size in bytes.
 */
package io.element.android.libraries.matrix.impl.media

import java.io.File

internal data class CachedFile(
    val file: File,
    val sizeBytes: Long,
)
