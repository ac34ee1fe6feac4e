/*
 * Derives which room details may be edited by asking canOwnUserSendState about the name, topic and
 * avatar state events. Each answer fills one flag.
 */
package io.element.android.features.roomdetailsedit.api

import io.element.android.libraries.matrix.api.room.StateEventType
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions

data class RoomDetailsEditPermissions(
    val canEditName: Boolean,
    val canEditTopic: Boolean,
    val canEditAvatar: Boolean,
)

fun roomDetailsEditPermissions(permissions: RustRoomPermissions): RoomDetailsEditPermissions = RoomDetailsEditPermissions(
    canEditName = permissions.canOwnUserSendState(StateEventType.RoomName),
    canEditTopic = permissions.canOwnUserSendState(StateEventType.RoomTopic),
    canEditAvatar = permissions.canOwnUserSendState(StateEventType.RoomAvatar),
)
