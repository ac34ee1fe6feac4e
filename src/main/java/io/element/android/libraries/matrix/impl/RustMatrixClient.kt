package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.libraries.matrix.impl.spaces.SpaceRoomMapper
import io.element.android.libraries.matrix.api.LogoutResult
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.encryption.identity.IdentityStateChange
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.impl.media.DefaultMediaDownloads
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.RustBaseRoom
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.roomlist.RustRoomListService
import java.util.Optional
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.matrix.rustcomponents.sdk.Client
import org.matrix.rustcomponents.sdk.ClientException
import timber.log.Timber

/**
 * The signed-in session over the SDK's [innerClient]: its rooms and their state events as the last sync
 * delivered them, its account data and sync state.
 */
class RustMatrixClient(
    val innerClient: Client,
    val sessionCoroutineScope: CoroutineScope,
    /** The stored session's path: it tells this login of the account from an earlier one. */
    val sessionPath: String = "",
) : MatrixClient {
    override val sessionId: UserId = UserId(innerClient.userId)

    /** The stored session's homeserver and access token (the SDK client's), which its rooms and media downloads reach it with. */
    val homeserverUrl: String get() = innerClient.homeserverUrl
    val accessToken: String? get() = innerClient.accessToken

    /** Builds the session's media downloads; the session cache sets it when it restores the client. */
    internal var mediaDownloadsFactory: ((RustMatrixClient) -> DefaultMediaDownloads)? = null

    /** The session's media downloads, built on first use. */
    internal val mediaDownloads: DefaultMediaDownloads by lazy { checkNotNull(mediaDownloadsFactory) { "No media downloads for $sessionId" }(this) }

    val roomListService = RustRoomListService(innerClient)

    // share: the space service the node factory reads (space flow, leave space)
    val spaceService by lazy { RustSpaceService(SpaceRoomMapper(), null, sessionCoroutineScope) }
    val encryptionService = RustEncryptionService()

    val _isShuttingDown = AtomicBoolean(false)

    /** True once the client is closed or the session's scope cancelled (sign-out). */
    val isShuttingDown: Boolean get() = _isShuttingDown.get() || !sessionCoroutineScope.isActive

    private val roomInfos = ConcurrentHashMap<RoomId, MutableStateFlow<RoomInfo>>()
    private val timelines = ConcurrentHashMap<RoomId, MutableStateFlow<List<JsonObject>>>()

    private val rooms = MutableStateFlow<Map<RoomId, RoomInfo>>(emptyMap())
    private val roomState = MutableStateFlow<Map<RoomId, List<JsonElement>>>(emptyMap())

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

    suspend fun getAccountData(eventType: String): Result<String?> = runCatching { innerClient.accountData(eventType) }

    suspend fun setAccountData(eventType: String, content: String): Result<Unit> =
        runCatching { innerClient.setAccountData(eventType, content) }

    /** Applies what a sync delivered for one room: its info and, when given, its state events. */
    fun onRoomUpdate(info: RoomInfo, stateEvents: List<JsonElement>? = null) {
        if (stateEvents != null) roomState.update { it + (info.id to stateEvents) }
        rooms.update { it + (info.id to info) }
        roomInfos.getOrPut(info.id) { MutableStateFlow(info) }.value = info
    }

    fun getJoinedRoom(roomId: RoomId): JoinedRustRoom? {
        val info = roomInfos[roomId]?.takeIf { it.value.currentUserMembership == CurrentUserMembership.JOINED } ?: return null
        val room = accessToken?.let { RustBaseRoom(roomId.value, homeserverUrl, sessionId.value, it, info.asStateFlow()) }
        return JoinedRustRoom(room ?: BaseRoom(roomId, info.asStateFlow()), this)
    }

    /** The room as the last sync delivered it, whatever the user's membership; null for a room this client does not know. */
    fun getRoom(roomId: RoomId): BaseRoom? = roomInfos[roomId]?.let { BaseRoom(roomId, it.asStateFlow()) }

    /** The rooms the last sync delivered, whatever the user's membership. */
    fun roomIds(): Set<RoomId> = rooms.value.keys

    /** The room's state events as the last sync delivered them. */
    fun roomStateEvents(roomId: RoomId): List<JsonObject> = roomState.value[roomId].orEmpty().map { it.jsonObject }

    /** The events of the room's timeline, the ones this client sent included. */
    fun timelineEvents(roomId: RoomId): StateFlow<List<JsonObject>> = timelines.getOrPut(roomId) { MutableStateFlow(emptyList()) }

    suspend fun sendEvent(roomId: RoomId, type: String, content: JsonElement): Result<Unit> = runCatching {
        check(roomInfos[roomId]?.value?.currentUserMembership == CurrentUserMembership.JOINED) { "Not joined to $roomId" }
        val event = buildJsonObject {
            put("type", type)
            put("sender", sessionId.value)
            put("event_id", "$" + UUID.randomUUID())
            put("content", content)
        }
        timelines.getOrPut(roomId) { MutableStateFlow(emptyList()) }.update { it + event }
    }

    suspend fun roomPermissions(roomId: RoomId): Result<RustRoomPermissions> = runCatching {
        check(roomId in rooms.value) { "Unknown room $roomId" }
        val state = roomState.value[roomId].orEmpty().map { it.jsonObject }
        val powerLevels = state.lastOrNull { it["type"]?.jsonPrimitive?.content == "m.room.power_levels" }?.get("content") as? JsonObject
        val creator = state.lastOrNull { it["type"]?.jsonPrimitive?.content == "m.room.create" }?.get("sender")?.jsonPrimitive?.content
        RustRoomPermissions(powerLevels, sessionId.value, creator == sessionId.value)
    }

    override suspend fun logout(userId: UserId, ignoreSdkError: Boolean): LogoutResult {
        val backupOfRoomKeys = runCatching { innerClient.backupExistsOnServer() }.getOrDefault(false)
        try {
            innerClient.logout()
        } catch (e: ClientException) {
            if (!ignoreSdkError) throw e
            Timber.e(e, "Logout of $userId failed on the homeserver; signed out here all the same")
        }
        return LogoutResult(backupOfRoomKeys = backupOfRoomKeys)
    }

    override fun close() {
        _isShuttingDown.set(true)
        sessionCoroutineScope.cancel()
        innerClient.close()
    }

    /** Changes of the identity state of the room's members; none are verified here. */
    fun identityStateChanges(roomId: RoomId): Flow<List<IdentityStateChange>> = emptyFlow()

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
