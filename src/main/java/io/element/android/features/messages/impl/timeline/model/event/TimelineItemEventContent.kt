package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.media.ImageInfo

/** What a timeline event shows; [type] is the event's type. */
sealed interface TimelineItemEventContent {
    val type: String
}

/** A sticker: its image at [url] with the image's [info], and [body] as its description. */
data class TimelineItemStickerContent(
    val body: String,
    val url: String,
    val info: ImageInfo,
) : TimelineItemEventContent {
    override val type get() = "m.sticker"
}

/** An event this timeline has no view of its own for. */
data class TimelineItemUnknownContent(override val type: String) : TimelineItemEventContent
