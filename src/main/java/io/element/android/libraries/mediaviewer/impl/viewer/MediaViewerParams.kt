/*
 * Maps entry-point types to viewer models. One helper reads a viewer mode's timeline mode, and the
 * other turns opened room media into the first MediaItem by its mime type prefix.
 */
package io.element.android.libraries.mediaviewer.impl.viewer

import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState
import io.element.android.libraries.mediaviewer.api.MediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.model.MediaItem

/** The timeline mode a viewer mode pages through; an event gallery has none. */
fun MediaViewerEntryPoint.MediaViewerMode.getTimelineMode(): Timeline.Mode? = when (this) {
    is MediaViewerEntryPoint.MediaViewerMode.TimelineImagesAndVideos -> timelineMode
    is MediaViewerEntryPoint.MediaViewerMode.TimelineFilesAndAudios -> timelineMode
    is MediaViewerEntryPoint.MediaViewerMode.EventGallery -> null
}

/** The opened media as the item the viewer starts on, typed by its mime type. */
fun MediaViewerEntryPoint.Params.RoomMedia.toMediaItem(contentValidationState: ContentValidationState?): MediaItem {
    val id = eventId?.value.orEmpty()
    // A null state means no scanning. The item then gets a Noop state that reports Other for every
    // URL and drops updates.
    val state = contentValidationState ?: NoopContentValidationState()
    val mimeType = mediaInfo.mimeType
    // Prefixes are checked in order: image, video, audio. "video/mp4" gives a Video,
    // "application/pdf" falls through to File, and since case matters, "Image/png" is also a File.
    return when {
        mimeType.startsWith("image/") -> MediaItem.Image(id, eventId, mediaInfo, mediaSource, thumbnailSource, null, state)
        // No blur hash is passed for images or videos.
        mimeType.startsWith("video/") -> MediaItem.Video(id, eventId, mediaInfo, mediaSource, thumbnailSource, null, state, true, false)
        mimeType.startsWith("audio/") -> MediaItem.Audio(id, eventId, mediaInfo, mediaSource, state)
        else -> MediaItem.File(id, eventId, mediaInfo, mediaSource, state)
    }
}
