package io.element.android.features.leaveroom.impl

import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/** Leaves rooms of the session's [client], after the confirmation that [applyLeaveConfirmation] chooses. */
class LeaveRoomPresenter(
    val client: RustMatrixClient,
) {
    /**
     * Whether the own user is an owner of [room] (a creator, or at the owner power level) and no other joined member
     * is one: leaving would leave the room without anyone to manage it.
     */
    fun isLastOwner(room: BaseRoom): Boolean {
        val state = client.roomStateEvents(room.roomId)
        fun eventsOf(type: String) = state.filter { (it["type"] as? JsonPrimitive)?.content == type }
        val creator = eventsOf("m.room.create").lastOrNull()?.get("sender")?.let { (it as JsonPrimitive).content }
        val powerLevels = eventsOf("m.room.power_levels").lastOrNull()?.get("content") as? JsonObject
        val usersDefault = (powerLevels?.get("users_default") as? JsonPrimitive)?.longOrNull ?: 0
        fun isOwner(userId: String): Boolean {
            if (userId == creator) return true
            val level = ((powerLevels?.get("users") as? JsonObject)?.get(userId) as? JsonPrimitive)?.longOrNull ?: usersDefault
            return powerLevels != null && level >= OWNER_POWER_LEVEL
        }
        val joined = eventsOf("m.room.member")
            .filter { ((it["content"] as? JsonObject)?.get("membership") as? JsonPrimitive)?.content == "join" }
            .mapNotNull { (it["state_key"] as? JsonPrimitive)?.content }
        val ownUserId = client.sessionId.value
        return isOwner(ownUserId) && joined.none { it != ownUserId && isOwner(it) }
    }

    private companion object {
        const val OWNER_POWER_LEVEL = 100L
    }
}
