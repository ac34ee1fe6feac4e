/*
 * Derives the security and privacy flags from the room permissions, each one being whether
 * canOwnUserSendState allows one state event type. Room access maps to the join rules event, and
 * room visibility maps to the canonical alias event.
 */
package io.element.android.features.securityandprivacy.api

import io.element.android.libraries.matrix.api.room.StateEventType
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions

data class SecurityAndPrivacyPermissions(
    val canChangeRoomAccess: Boolean,
    val canChangeHistoryVisibility: Boolean,
    val canChangeEncryption: Boolean,
    val canChangeRoomVisibility: Boolean,
)

fun securityAndPrivacyPermissions(permissions: RustRoomPermissions): SecurityAndPrivacyPermissions = SecurityAndPrivacyPermissions(
    canChangeRoomAccess = permissions.canOwnUserSendState(StateEventType.RoomJoinRules),
    canChangeHistoryVisibility = permissions.canOwnUserSendState(StateEventType.RoomHistoryVisibility),
    canChangeEncryption = permissions.canOwnUserSendState(StateEventType.RoomEncryption),
    canChangeRoomVisibility = permissions.canOwnUserSendState(StateEventType.RoomCanonicalAlias),
)
