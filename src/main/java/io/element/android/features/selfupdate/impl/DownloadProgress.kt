/*
 * Serves as the per-chunk progress callback for an update download, taking the byte count of the
 * current attempt and adding the resume offset. The caller's shared refs keep the space checkpoint
 * and last published percent across calls. Each call checks the metered condition, then free
 * space, then progress.
 */
package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.api.SelfUpdateState
import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService.MeteredAbort
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstaller.Companion.ROOM_TO_SPARE
import kotlin.jvm.internal.Ref

internal class DownloadProgress(
    private val checkUnmetered: Boolean,
    private val service: DefaultSelfUpdateService,
    private val offset: Long,
    private val lastCheckpoint: Ref.LongRef,
    private val totalBytes: Long,
    private val lastPercent: Ref.IntRef
) : (Any?) -> Any? {
    override fun invoke(bytes: Any?): Unit {
        val downloaded = bytes as Long
        // Abort an automatic transfer that has since become metered.
        if (checkUnmetered && !service.networkUnmetered) {
            throw MeteredAbort("The connection is no longer unmetered")
        }
        val totalDownloaded = offset + downloaded
        // Every 8 MiB, check that the rest of the download still fits with 50 MiB to spare
        if (downloaded - lastCheckpoint.element >= 8_388_608L) {
            // The checkpoint counts bytes from this attempt only, not the offset.
            lastCheckpoint.element = downloaded
            // The free-space need is the remaining bytes, floored at zero so an overshoot never
            // lowers it, plus ROOM_TO_SPARE.
            if (service.freeSpaceProvider(service.updateDir) < ROOM_TO_SPARE + (totalBytes - totalDownloaded).coerceAtLeast(0L)) {
                error("Not enough free space to download and install the update")
            }
        }
        // Publish progress only when the whole percentage changes
        if (totalBytes > 0) {
            // For example, offset 10, downloaded 40 and total 200 give 25, because integer
            // division truncates.
            val percent = (100L * totalDownloaded / totalBytes).toInt()
            if (percent != lastPercent.element) {
                lastPercent.element = percent
                service._state.value = SelfUpdateState.Downloading(totalDownloaded.toFloat() / totalBytes)
            }
        }
    }
}
