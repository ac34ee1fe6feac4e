package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomInfo
import java.util.Optional
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * One signed-in client: its rooms, their state events and the account data, as the last sync
 * delivered them.
 */
class RustMatrixClient {
    val _isShuttingDown = AtomicBoolean(false)

    private val rooms = MutableStateFlow<Map<RoomId, RoomInfo>>(emptyMap())
    private val roomState = MutableStateFlow<Map<RoomId, List<JsonElement>>>(emptyMap())
    private val accountData = MutableStateFlow<Map<String, String>>(emptyMap())

    /** Emits again whenever the room's state changes, as the SDK's room info stream does. */
    fun getRoomInfoFlow(roomId: RoomId): Flow<Optional<RoomInfo>> =
        combine(
            rooms.map { it[roomId] }.distinctUntilChanged(),
            roomState.map { it[roomId] }.distinctUntilChanged(),
        ) { info, _ -> Optional.ofNullable(info) }

    /** The room's image-pack state events (stable and legacy types), as a JSON array. */
    suspend fun loadRoomImagePackEvents(roomId: RoomId): Result<String> = runCatching {
        JsonArray(imagePackEvents(roomId)).toString()
    }

    suspend fun loadRoomImagePackEventsForKeys(roomId: RoomId, keys: ImmutableSet<String>): Result<String> = runCatching {
        JsonArray(imagePackEvents(roomId).filter { it.jsonObject["state_key"]?.jsonPrimitive?.content in keys }).toString()
    }

    suspend fun getAccountData(type: String): Result<String?> = runCatching { accountData.value[type] }

    suspend fun setAccountData(type: String, content: String): Result<Unit> = runCatching {
        accountData.update { it + (type to content) }
    }

    /** Applies what a sync delivered for one room: its info and, when given, its state events. */
    fun onRoomUpdate(info: RoomInfo, stateEvents: List<JsonElement>? = null) {
        if (stateEvents != null) roomState.update { it + (info.id to stateEvents) }
        rooms.update { it + (info.id to info) }
    }

    private fun imagePackEvents(roomId: RoomId): List<JsonElement> {
        check(roomId in rooms.value) { "Unknown room $roomId" }
        return roomState.value[roomId].orEmpty().filter {
            it.jsonObject["type"]?.jsonPrimitive?.content in IMAGE_PACK_TYPES
        }
    }

    private companion object {
        val IMAGE_PACK_TYPES = setOf("m.image_pack", "im.ponies.room_emotes")
    }
}
