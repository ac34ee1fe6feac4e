/*
 * Reads the account's m.widgets account data once and emits one pair: the sticker-picker
 * configuration and an empty set of approval keys. A failed read emits Invalid. Absent data gives
 * Missing, and data that fails the bounded parse gives Invalid. Otherwise the first widget whose
 * content type is m.stickerpicker decides the result. It gives Ready with its id, url and name, or
 * Invalid when it has no url string. If no widget has that type, the result is Missing.
 */
package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonObject

/**
 * The custom sticker provider of the account: the `m.stickerpicker` widget of the `m.widgets`
 * account data, with no approved provider keys; the picker joins those the session's preferences keep.
 */
class CustomStickerCatalog(
    private val client: RustMatrixClient,
) {
    fun configurations(): Flow<Pair<CustomStickerConfiguration, Set<String>>> = flow {
        val raw = client.getAccountData("m.widgets").getOrElse {
            emit(CustomStickerConfiguration(CustomStickerAvailability.Invalid) to emptySet())
            return@flow
        }
        // customStickerJson throws for text over 262144 UTF-8 bytes, nesting deeper than 32
        // levels, or a value that is not an object. runCatching turns any of these into null.
        val widgets = raw?.let { runCatching { customStickerJson(262144, 32, it) }.getOrNull() }
        val configuration = when {
            raw == null -> CustomStickerConfiguration(CustomStickerAvailability.Missing)
            widgets == null -> CustomStickerConfiguration(CustomStickerAvailability.Invalid)
            else -> widgets.values.firstNotNullOfOrNull { widget ->
                val content = (widget as? JsonObject)?.get("content") as? JsonObject ?: return@firstNotNullOfOrNull null
                if (content["type"].customStickerString() != "m.stickerpicker") return@firstNotNullOfOrNull null
                val url = content["url"].customStickerString() ?: return@firstNotNullOfOrNull CustomStickerConfiguration(CustomStickerAvailability.Invalid)
                val id = (widget as JsonObject)["state_key"].customStickerString() ?: content["id"].customStickerString().orEmpty()
                CustomStickerConfiguration(CustomStickerAvailability.Ready, CustomStickerProvider(id, url, content["name"].customStickerString()))
            } ?: CustomStickerConfiguration(CustomStickerAvailability.Missing)
        }
        emit(configuration to emptySet())
    }
}
