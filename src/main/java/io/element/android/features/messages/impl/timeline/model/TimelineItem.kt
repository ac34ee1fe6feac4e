package io.element.android.features.messages.impl.timeline.model

import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStickerContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemUnknownContent
import io.element.android.libraries.matrix.api.media.ImageInfo
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/** A row of the room's timeline: an event, or a virtual row such as a day divider. */
sealed interface TimelineItem {
    /** The key of the row in the timeline's list. */
    fun identifier(): String

    /** The kind of row, so rows of one kind reuse each other's layout. */
    fun contentType(): String

    data class Event(
        val eventId: String,
        val senderId: String,
        val content: TimelineItemEventContent,
    ) : TimelineItem {
        override fun identifier() = eventId

        override fun contentType() = content.type

        companion object {
            /** The row of an event as the timeline delivers it (`type`, `sender`, `event_id`, `content`). */
            fun of(event: JsonObject): Event {
                val type = event.string("type").orEmpty()
                val content = event["content"] as? JsonObject ?: JsonObject(emptyMap())
                val url = content.string("url")
                return Event(
                    eventId = event.string("event_id").orEmpty(),
                    senderId = event.string("sender").orEmpty(),
                    content = if (type == "m.sticker" && url != null) {
                        val info = content["info"] as? JsonObject ?: JsonObject(emptyMap())
                        TimelineItemStickerContent(
                            body = content.string("body").orEmpty(),
                            url = url,
                            info = ImageInfo(info.long("h"), info.long("w"), info.string("mimetype"), info.long("size")),
                        )
                    } else {
                        TimelineItemUnknownContent(type)
                    },
                )
            }

            private fun JsonObject.string(key: String) = (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content

            private fun JsonObject.long(key: String) = (get(key) as? JsonPrimitive)?.longOrNull
        }
    }

    class Virtual(val id: String = "") : TimelineItem {
        override fun identifier() = id

        override fun contentType() = "virtual"
    }
}
