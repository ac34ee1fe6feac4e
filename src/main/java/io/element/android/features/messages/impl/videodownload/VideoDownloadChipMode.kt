package io.element.android.features.messages.impl.videodownload

/**
 * Per-clip user-progress mode, in the chip vocabulary (idle / busy / retry / none).
 */
sealed interface VideoDownloadChipMode {
    /** No chip for this attachment (no request, gate off, unknown state or already downloaded). */
    data object None : VideoDownloadChipMode

    /** Not downloading; [partialFraction] is set when a paused download has progress. */
    data class Idle(
        val sizeLabel: String?,
        val partialFraction: Float?,
    ) : VideoDownloadChipMode

    /** Currently downloading; [fraction] null => indeterminate. */
    data class Busy(val fraction: Float?) : VideoDownloadChipMode

    /** Last attempt failed. */
    data object Retry : VideoDownloadChipMode
}
