package io.element.android.features.messages.impl.videodownload

sealed interface VideoDownloadChipEvent {
    /** The chip was tapped: start, pause or resume the download. */
    data object Click : VideoDownloadChipEvent
}
