/*
 * Answers what the own user may send in a room. Message checks compare levels read here from the
 * power-levels JSON, while state checks go to the SDK's RoomPowerLevels, built from the same
 * values.
 */
package io.element.android.libraries.matrix.impl.room.powerlevels

import io.element.android.libraries.matrix.api.room.MessageEventType
import io.element.android.libraries.matrix.api.room.StateEventType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull
import org.matrix.rustcomponents.sdk.RoomPowerLevels

/** What the own user may do in a room, from its `m.room.power_levels` content (absent: the spec's defaults). */
class RustRoomPermissions(
    private val powerLevels: JsonObject?,
    private val ownUserId: String,
    private val isCreator: Boolean,
) : AutoCloseable {
    fun canOwnUserSendMessage(type: MessageEventType): Boolean {
        // With no power-levels content, every message type is allowed.
        val levels = powerLevels ?: return true
        // The user's level is their `users` entry, else `users_default`, else 100 for the creator
        // and 0 for anyone else. For example, no entries with events_default 50 gives 0 >= 50,
        // which is false.
        val userLevel = (levels["users"] as? JsonObject)?.get(ownUserId).level()
            ?: levels["users_default"].level()
            ?: if (isCreator) 100 else 0
        val required = (levels["events"] as? JsonObject)?.get(type.type).level() ?: levels["events_default"].level() ?: 0
        return userLevel >= required
    }

    /** The SDK's view of the same power levels. */
    val inner: RoomPowerLevels get() = RoomPowerLevels(powerLevels, ownUserId, isCreator)

    /**
     * A new RoomPowerLevels is built on each read of inner.
     */
    fun canOwnUserSendState(type: StateEventType): Boolean = inner.canOwnUserSendState(type.type)

    override fun close() = Unit

    /**
     * Missing or non-numeric values read as null, so the next fallback applies.
     */
    private fun kotlinx.serialization.json.JsonElement?.level(): Long? = (this as? JsonPrimitive)?.longOrNull
}
