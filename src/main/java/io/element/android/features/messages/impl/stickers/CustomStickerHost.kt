package io.element.android.features.messages.impl.stickers

import androidx.webkit.ProfileStore
import java.net.URI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Custom stickers need a WebView with named profiles, message listeners and document-start scripts. */
internal fun supportsCustomStickers(capabilities: CustomStickerHostCapabilities): Boolean =
    capabilities.chromiumMajor != null &&
        capabilities.multiProfile &&
        capabilities.webMessageListener &&
        capabilities.documentStartScript

/** An absolute https URL with a host and no user info; anything else throws. */
internal fun String.validatedCustomStickerUrl(): URI {
    val uri = URI(this)
    require(uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrEmpty() && uri.rawUserInfo == null)
    return uri
}

/** The serialised origin of [uri], as a page reports it: the default port is left out. */
internal fun customStickerOrigin(uri: URI): String =
    "https://" + uri.host.lowercase() + if (uri.port == -1 || uri.port == 443) "" else ":" + uri.port

private val PROFILE_NAME = Regex("sticker_[0-9a-f]{64}")

internal fun validCustomStickerProfileName(name: String): Boolean = PROFILE_NAME.matches(name)

/** Parses [text] as a JSON object of at most [maxBytes] UTF-8 bytes and [maxDepth] levels; anything else throws. */
internal fun customStickerJson(maxBytes: Int, maxDepth: Int, text: String): JsonObject {
    require(text.encodeToByteArray().size <= maxBytes)
    val element = Json.parseToJsonElement(text)
    require(element.depth() <= maxDepth)
    return element as JsonObject
}

internal fun JsonElement.depth(): Int = when (this) {
    is JsonObject -> 1 + (values.maxOfOrNull { it.depth() } ?: 0)
    is JsonArray -> 1 + (maxOfOrNull { it.depth() } ?: 0)
    else -> 1
}

/** The content of a JSON string, or null for anything else. */
@JvmName("customStickerStringOf")
internal fun JsonElement?.customStickerString(): String? = (this as? JsonPrimitive)?.takeIf { it.isString }?.content

internal fun customStickerString(element: JsonElement?): String? = element.customStickerString()

/** Deletes this WebView profile; runs on the main thread, as WebView requires. */
internal fun String.deleteFromMain() {
    ProfileStore.getInstance().deleteProfile(this)
}
