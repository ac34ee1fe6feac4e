package io.element.android.libraries.preferences.impl

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject

private const val ENABLED = "enabled"

/** The content of the integration-provisioning account-data event; throws if it is not a JSON object. */
internal fun decodeIntegrationPreference(json: String): JsonObject = Json.parseToJsonElement(json).jsonObject

/** Integrations are allowed unless the event says `"enabled": false`; an absent event allows them. */
internal fun JsonObject?.integrationEnabled(): Boolean? =
    if (this == null) true else (this[ENABLED] as? JsonPrimitive)?.booleanOrNull ?: true

/** The content with [enabled] set, keeping any other field it holds. */
internal fun JsonObject?.withIntegrationEnabled(enabled: Boolean): JsonObject =
    JsonObject(this.orEmpty() + (ENABLED to JsonPrimitive(enabled)))
