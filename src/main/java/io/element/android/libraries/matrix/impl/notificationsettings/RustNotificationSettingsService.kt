package io.element.android.libraries.matrix.impl.notificationsettings

import io.element.android.libraries.core.log.logger.LoggerTag
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationPreset
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.matrix.rustcomponents.sdk.Action
import org.matrix.rustcomponents.sdk.RoomNotificationMode
import org.matrix.rustcomponents.sdk.Tweak
import timber.log.Timber

/**
 * The room notification presets of the session's user, kept as push rules in the `m.push_rules` account data:
 * a preset is a room notification mode (a room rule or a mute override) plus the override rules of
 * [LoggerTag.overrides]. Changes go through [changePreset].
 */
class RustNotificationSettingsService(
    private val client: RustMatrixClient,
) {
    /** Encodes and decodes the preset rules; its value is the user ID that the mention rules name. */
    private val codec = LoggerTag(client.innerClient.userId, null)

    /** Serializes preset changes. */
    internal val writes = Mutex()

    /** Guards [snapshot] and [pending]. */
    internal val presetState = Mutex()

    internal var snapshot = PresetSnapshot()
        private set

    internal val pending = mutableMapOf<RoomId, PendingPreset>()

    private val mutablePresets = MutableStateFlow<Map<RoomId, RoomNotificationPreset>>(emptyMap())

    /** The preset of each room with custom rules, a change in progress showing its new preset. */
    val roomNotificationPresets: StateFlow<Map<RoomId, RoomNotificationPreset>> = mutablePresets.asStateFlow()

    private val refreshRequests = Channel<Unit>(Channel.CONFLATED)
    internal val presetRefreshRequests: SendChannel<Unit> = refreshRequests

    init {
        // A sync that changes the push rules reads them again, which confirms a preset written earlier.
        client.innerClient.observeAccountData { eventType ->
            if (eventType == PUSH_RULES) presetRefreshRequests.trySend(Unit)
        }
        client.sessionCoroutineScope.launch {
            for (request in refreshRequests) {
                runCatching { refreshPresets() }.onFailure { Timber.w(it, "Could not refresh the room presets") }
            }
        }
    }

    /** [presets] per room as read from the push rules; [incompleteRooms] have rules that match no preset. */
    data class PresetSnapshot(
        val presets: Map<RoomId, RoomNotificationPreset?> = emptyMap(),
        val incompleteRooms: Set<RoomId> = emptySet(),
    )

    class PendingPreset(
        val preset: RoomNotificationPreset,
        val confirmed: CompletableDeferred<Boolean>,
    ) {
        /** Set once the preset is written; from then on a refresh that reads it back confirms it. */
        var awaitingConfirmation: Boolean = false
    }

    /** Reads the push rules again, confirms the pending presets they now hold, and publishes the result. */
    internal suspend fun refreshPresets() {
        // Read under the lock, so a refresh that read earlier cannot publish over one that read later.
        presetState.lock()
        try {
            val read = codec.read(client.getAccountData(PUSH_RULES).getOrThrow())
            snapshot = PresetSnapshot(
                presets = read.custom,
                incompleteRooms = read.mentionsAndCalls - read.custom.keys,
            )
            pending.forEach { (roomId, pendingPreset) ->
                if (pendingPreset.awaitingConfirmation && snapshot.presets[roomId] == pendingPreset.preset) {
                    pendingPreset.confirmed.complete(true)
                }
            }
            publishPresets()
        } finally {
            presetState.unlock()
        }
    }

    /** Publishes the presets read, with the pending ones over them. Called with [presetState] held. */
    internal fun publishPresets() {
        val presets = snapshot.presets.mapNotNull { (roomId, preset) -> preset?.let { roomId to it } }.toMap()
        mutablePresets.value = presets + pending.mapValues { it.value.preset }
    }

    /** Writes [preset] for [roomId]: its base mode first, then its override rules, each placed first. */
    internal suspend fun applyPreset(roomId: RoomId, preset: RoomNotificationPreset) {
        editRules { global ->
            val mode = LoggerTag.baseMode(preset)
            val cleared = global.withoutRoom(roomId.value)
            val withMode = when (mode) {
                RoomNotificationMode.ALL_MESSAGES -> cleared.plusRule("room", roomRule(roomId.value, notify = true))
                RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY -> cleared.plusRule("room", roomRule(roomId.value, notify = false))
                RoomNotificationMode.MUTE -> cleared.plusRule("override", muteRule(roomId.value))
            }
            codec.overrides(preset, roomId.value).fold(withMode) { rules, rule -> rules.plusRule("override", rule.toJson()) }
        }
    }

    /** Puts back [previous] for [roomId], or no rules at all when it had no preset. */
    internal suspend fun restorePreset(roomId: RoomId, previous: RoomNotificationPreset?) {
        if (previous != null) {
            applyPreset(roomId, previous)
        } else {
            editRules { global -> global.withoutRoom(roomId.value) }
        }
    }

    private suspend fun editRules(transform: (JsonObject) -> JsonObject) {
        val current = client.getAccountData(PUSH_RULES).getOrThrow()?.let { Json.parseToJsonElement(it).jsonObject }
        val global = current?.get("global") as? JsonObject ?: JsonObject(emptyMap())
        val updated = JsonObject(current.orEmpty() + ("global" to transform(global)))
        client.setAccountData(PUSH_RULES, updated.toString()).getOrThrow()
    }

    private fun JsonObject.withoutRoom(roomId: String): JsonObject {
        val ownPrefix = codec.overrides(RoomNotificationPreset.CALLS_ONLY, roomId).first().id.substringBeforeLast('.')
        fun JsonElement.belongsToRoom(): Boolean {
            val rule = this as? JsonObject ?: return false
            val id = (rule["rule_id"] as? JsonPrimitive)?.content
            val conditions = rule["conditions"] as? JsonArray
            val isMute = conditions?.size == 1 && conditions[0] == JsonObject(
                mapOf("kind" to JsonPrimitive("event_match"), "key" to JsonPrimitive("room_id"), "pattern" to JsonPrimitive(roomId))
            )
            return id == roomId || id?.startsWith("$ownPrefix.") == true || isMute
        }
        return JsonObject(
            this + listOf("override", "room").associateWith { kind ->
                JsonArray((this[kind] as? JsonArray).orEmpty().filterNot { it.belongsToRoom() })
            }
        )
    }

    private fun JsonObject.plusRule(kind: String, rule: JsonObject): JsonObject =
        JsonObject(this + (kind to JsonArray(listOf(rule) + (this[kind] as? JsonArray).orEmpty())))

    private fun roomRule(roomId: String, notify: Boolean) = JsonObject(
        mapOf(
            "rule_id" to JsonPrimitive(roomId),
            "default" to JsonPrimitive(false),
            "enabled" to JsonPrimitive(true),
            "actions" to JsonArray(
                if (notify) listOf(Action.Notify.toJson(), Action.SetTweak(Tweak.Sound("default")).toJson()) else emptyList()
            ),
        )
    )

    private fun muteRule(roomId: String) = RoomNotificationPresetRules.Rule(
        id = roomId,
        conditions = listOf(org.matrix.rustcomponents.sdk.PushCondition.EventMatch("room_id", roomId)),
        actions = emptyList(),
    ).toJson()

    private companion object {
        const val PUSH_RULES = "m.push_rules"
    }
}
