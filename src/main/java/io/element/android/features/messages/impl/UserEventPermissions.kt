package io.element.android.features.messages.impl

import io.element.android.libraries.matrix.api.room.MessageEventType
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions

/** The events the own user may send in the room, as the room screen offers them. */
data class UserEventPermissions(
    val canSendMessage: Boolean,
    val canSendSticker: Boolean,
)

fun RustRoomPermissions.userEventPermissions() = UserEventPermissions(
    canSendMessage = canOwnUserSendMessage(MessageEventType.RoomMessage),
    canSendSticker = canOwnUserSendMessage(MessageEventType.Sticker),
)
