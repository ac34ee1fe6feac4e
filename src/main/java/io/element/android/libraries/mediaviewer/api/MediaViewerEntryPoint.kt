/*
 * Declares how callers open the viewer. They pass a Callback and one Params variant, both Plugin
 * types, and the variant picks what is shown: an avatar, an event's gallery items, or a room's
 * media paged in a MediaViewerMode.
 */
package io.element.android.libraries.mediaviewer.api

import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.timeline.Timeline

/** Opens the media viewer on an avatar, an event's gallery or a room's media. */
interface MediaViewerEntryPoint {
    interface Callback : Plugin

    sealed interface Params : Plugin {
        data class Avatar(val avatarInfo: AvatarInfo, val mediaSource: MediaSource) : Params

        data class EventGallery(
            val eventId: EventId?,
            val galleryInfo: GalleryInfo,
            val galleryItems: List<GalleryItemData>,
            val fromPinnedMessages: Boolean,
        ) : Params

        /**
         * The eventId may be null, and toMediaItem then gives the item an empty ID.
         */
        data class RoomMedia(
            val eventId: EventId?,
            val mode: MediaViewerMode,
            val mediaInfo: MediaInfo,
            val mediaSource: MediaSource,
            val thumbnailSource: MediaSource?,
        ) : Params
    }

    data class AvatarInfo(val filename: String)

    /** What all items of an event's gallery share. */
    data class GalleryInfo(
        val caption: String?,
        val senderId: UserId?,
        val senderName: String?,
        val senderAvatar: String?,
        val dateSent: String?,
        val dateSentFull: String?,
    )

    /**
     * The two timeline modes carry a mutable timelineMode. As plain classes they compare by
     * identity, unlike the data class EventGallery.
     */
    sealed interface MediaViewerMode {
        class TimelineImagesAndVideos : MediaViewerMode {
            /**
             * Live until changed; getTimelineMode reads the current value.
             */
            var timelineMode: Timeline.Mode = Timeline.Mode.Live
        }

        class TimelineFilesAndAudios : MediaViewerMode {
            var timelineMode: Timeline.Mode = Timeline.Mode.Live
        }

        data class EventGallery(val fromPinnedMessages: Boolean) : MediaViewerMode
    }
}
