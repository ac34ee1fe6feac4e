package io.element.android.libraries.core.log.logger

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** The array field [name] of a push rule or rule set; empty when absent or not an array. */
internal fun JsonObject.array(name: String): JsonArray = this[name] as? JsonArray ?: JsonArray(emptyList())

/** The string field [name], or null when absent or not a string. */
internal fun JsonObject.string(name: String): String? = (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

/** A push rule is enabled unless it says `"enabled": false`. */
internal fun JsonObject.enabled(): Boolean = (this["enabled"] as? JsonPrimitive)?.booleanOrNull ?: true

/** A push rule is silent when none of its actions is `notify`. */
internal fun JsonObject.isSilent(): Boolean = JsonPrimitive("notify") !in array("actions")

/** Whether one of the rule's conditions is `event_match` on `room_id` with [roomId] as pattern. */
internal fun JsonObject.matchesRoom(roomId: String): Boolean = array("conditions").any { condition ->
    condition is JsonObject && condition.string("kind") == "event_match" &&
        condition.string("key") == "room_id" && condition.string("pattern") == roomId
}
