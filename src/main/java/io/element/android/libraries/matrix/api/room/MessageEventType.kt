package io.element.android.libraries.matrix.api.room

/** Message event types, with their wire names. */
enum class MessageEventType(val type: String) {
    RoomMessage("m.room.message"),
    Sticker("m.sticker"),
}
