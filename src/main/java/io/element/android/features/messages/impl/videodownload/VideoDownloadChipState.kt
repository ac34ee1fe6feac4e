/*
 * Immutable chip snapshot holding the mode and a click callback into the presenter.
 */
package io.element.android.features.messages.impl.videodownload

data class VideoDownloadChipState(
    val mode: VideoDownloadChipMode,
    val eventSink: (VideoDownloadChipEvent) -> Unit,
) {
    fun onClick() = eventSink(VideoDownloadChipEvent.Click)
}
