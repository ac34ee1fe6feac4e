/*
 * Builds the JSON content of a sticker event from a picker selection and sends it to the joined
 * room as an m.sticker event. The room's Result is returned unchanged.
 */
package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.stickers.PickerSelection
import io.element.android.libraries.matrix.api.room.MessageEventType
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** Sends to the live timeline of one joined room. */
class TimelineController(
    private val room: JoinedRustRoom,
    private val timeline: RustTimeline? = null,
) {
    /** Sends the selected sticker as an `m.sticker` event, in reply to [reply]'s event when given. */
    suspend fun sendSticker(selection: PickerSelection, reply: MessageComposerMode.Reply?): Result<Unit> {
        val sticker = selection.content
        // The info object is always written, even when it ends up empty. Each of w, h, mimetype
        // and size is added only when known, so a missing value leaves its key out rather than
        // writing null.
        val content = buildJsonObject {
            put("body", sticker.body)
            put("url", sticker.url)
            putJsonObject("info") {
                sticker.info.width?.let { put("w", it) }
                sticker.info.height?.let { put("h", it) }
                sticker.info.mimetype?.let { put("mimetype", it) }
                sticker.info.size?.let { put("size", it) }
            }
            // A reply adds m.relates_to.m.in_reply_to with the reply's event id. Without a reply
            // the event carries no relation at all.
            if (reply != null) {
                putJsonObject("m.relates_to") { putJsonObject("m.in_reply_to") { put("event_id", reply.eventId) } }
            }
        }
        return room.sendEvent(MessageEventType.Sticker.type, content)
    }
}
