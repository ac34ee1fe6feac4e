package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaSource
import java.io.File

/** What to fetch, where to store it and its declared length. */
internal data class TransferPlan(
    val source: MediaSource,
    val targetFile: File,
    val declaredTotal: Long?,
)
