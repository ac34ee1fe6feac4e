package io.element.android.libraries.matrix.impl.notificationsettings

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationPreset
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.matrix.rustcomponents.sdk.Action
import org.matrix.rustcomponents.sdk.JsonValue
import org.matrix.rustcomponents.sdk.PushCondition
import org.matrix.rustcomponents.sdk.Tweak

object RoomNotificationPresetRules {
    /** An override push rule as a preset writes it. */
    data class Rule(
        val id: String,
        val conditions: List<PushCondition>,
        val actions: List<Action>,
    ) {
        /** The rule in the JSON form of the push rules account data. */
        fun toJson(): JsonObject = JsonObject(
            mapOf(
                "rule_id" to JsonPrimitive(id),
                "default" to JsonPrimitive(false),
                "enabled" to JsonPrimitive(true),
                "conditions" to JsonArray(conditions.map { it.toJson() }),
                "actions" to JsonArray(actions.map { it.toJson() }),
            )
        )
    }

    /**
     * What the push rules say of each room: [custom] the preset read for it, [mentionsAndCalls] the rooms
     * whose rules match no preset, [callsOnly] the rooms whose preset was recognised from their rules.
     */
    data class Snapshot(
        val custom: Map<RoomId, RoomNotificationPreset> = emptyMap(),
        val mentionsAndCalls: Set<RoomId> = emptySet(),
        val callsOnly: Set<RoomId> = emptySet(),
    )
}

internal fun PushCondition.toJson(): JsonObject = when (this) {
    is PushCondition.EventMatch -> condition("event_match", key, "pattern" to JsonPrimitive(pattern))
    is PushCondition.EventPropertyIs -> condition("event_property_is", key, "value" to value.toJson())
    is PushCondition.EventPropertyContains -> condition("event_property_contains", key, "value" to value.toJson())
    is PushCondition.SenderNotificationPermission -> condition("sender_notification_permission", key)
}

private fun condition(kind: String, key: String, vararg extra: Pair<String, JsonElement>) =
    JsonObject(mapOf("kind" to JsonPrimitive(kind), "key" to JsonPrimitive(key)) + extra)

private fun JsonValue.toJson(): JsonElement = when (this) {
    is JsonValue.String -> JsonPrimitive(value)
    is JsonValue.Bool -> JsonPrimitive(value)
}

internal fun Action.toJson(): JsonElement = when (this) {
    Action.Notify -> JsonPrimitive("notify")
    is Action.SetTweak -> when (val tweak = value) {
        is Tweak.Sound -> JsonObject(mapOf("set_tweak" to JsonPrimitive("sound"), "value" to JsonPrimitive(tweak.value)))
        // A custom tweak's value is JSON text.
        is Tweak.Custom -> JsonObject(mapOf("set_tweak" to JsonPrimitive(tweak.name), "value" to Json.parseToJsonElement(tweak.value)))
    }
}
