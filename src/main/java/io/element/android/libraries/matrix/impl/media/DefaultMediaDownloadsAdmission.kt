/*
 * Groups a registry entry with an optional job and an optional Semaphore.
 */
package io.element.android.libraries.matrix.impl.media

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Semaphore

internal data class Admission(
    val entry: Entry,
    val job: Job?,
    val releasedPermit: Semaphore?,
)
