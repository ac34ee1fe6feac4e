// Stand-in for the Rust SDK's RoomPowerLevels: the own user's rights, read from a room's m.room.power_levels content.
package org.matrix.rustcomponents.sdk

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

class RoomPowerLevels(private val content: JsonObject?, private val ownUserId: String, private val isCreator: Boolean) {
    private val ownLevel: Long
        get() = (content?.get("users") as? JsonObject)?.get(ownUserId).level()
            ?: content?.get("users_default").level()
            ?: if (isCreator) 100 else 0

    fun canOwnUserInvite(): Boolean = ownLevel >= (content?.get("invite").level() ?: 0)

    fun canOwnUserKick(): Boolean = ownLevel >= (content?.get("kick").level() ?: 50)

    fun canOwnUserBan(): Boolean = ownLevel >= (content?.get("ban").level() ?: 50)

    fun canOwnUserTriggerRoomNotification(): Boolean =
        ownLevel >= ((content?.get("notifications") as? JsonObject)?.get("room").level() ?: 50)

    fun canOwnUserSendState(eventType: String): Boolean =
        ownLevel >= ((content?.get("events") as? JsonObject)?.get(eventType).level() ?: content?.get("state_default").level() ?: if (content == null) 0 else 50)

    private fun JsonElement?.level(): Long? = (this as? JsonPrimitive)?.longOrNull
}
