// Stand-in for the timeline's video download state, built only by a merged factory here.
package io.element.android.features.messages.impl.timeline

class TimelineVideoDownloads(
    room: Any,
    mediaDownloads: Any,
    videoDownloadGate: Any,
    networkMonitor: Any,
    mediaPreviewService: Any,
    sessionPreferencesStore: Any,
    appForegroundStateService: Any,
)
