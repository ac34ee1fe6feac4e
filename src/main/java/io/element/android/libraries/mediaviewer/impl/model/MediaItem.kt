/*
 * Models what the gallery and viewer show: four kinds sharing an ID, event, info, source and
 * validation state. Image and video add a thumbnail and blur hash, and video also adds autoplay
 * and mute flags. GroupedMediaItems splits items into two lists.
 */
package io.element.android.libraries.mediaviewer.impl.model

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState
import io.element.android.libraries.mediaviewer.api.MediaInfo

/** A media the gallery and viewer page through. */
sealed interface MediaItem {
    /**
     * toMediaItem sets this to the event ID's value, or to an empty string when there is none.
     */
    val id: String
    val eventId: EventId?
    val mediaInfo: MediaInfo
    val mediaSource: MediaSource
    /**
     * Items of one event can share a state from EventContentValidationCache. Unscanned media get a
     * NoopContentValidationState, which reports Other and drops updates.
     */
    val contentValidationState: ContentValidationState

    data class Image(
        override val id: String,
        override val eventId: EventId?,
        override val mediaInfo: MediaInfo,
        override val mediaSource: MediaSource,
        val thumbnailSource: MediaSource?,
        val blurHash: String?,
        override val contentValidationState: ContentValidationState,
    ) : MediaItem

    /**
     * toMediaItem builds opened videos with autoplay true and isMuted false.
     */
    data class Video(
        override val id: String,
        override val eventId: EventId?,
        override val mediaInfo: MediaInfo,
        override val mediaSource: MediaSource,
        val thumbnailSource: MediaSource?,
        val blurHash: String?,
        override val contentValidationState: ContentValidationState,
        val autoplay: Boolean,
        val isMuted: Boolean,
    ) : MediaItem

    data class Audio(
        override val id: String,
        override val eventId: EventId?,
        override val mediaInfo: MediaInfo,
        override val mediaSource: MediaSource,
        override val contentValidationState: ContentValidationState,
    ) : MediaItem

    data class File(
        override val id: String,
        override val eventId: EventId?,
        override val mediaInfo: MediaInfo,
        override val mediaSource: MediaSource,
        override val contentValidationState: ContentValidationState,
    ) : MediaItem
}

/** A gallery's items: images and videos in one list, files and audios in the other. */
class GroupedMediaItems {
    /**
     * Both lists are lateinit, so reading either before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageAndVideoItems: kotlinx.collections.immutable.ImmutableList<MediaItem>
    lateinit var fileItems: kotlinx.collections.immutable.ImmutableList<MediaItem>
}
