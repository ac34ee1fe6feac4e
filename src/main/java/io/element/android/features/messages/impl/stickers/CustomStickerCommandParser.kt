package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.matrix.api.media.ImageInfo
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Reads a request of the sticker page: a widget-API `fromWidget` request (its `requestId` is the
 * correlation id) or the legacy form without `api`. `m.sticker` selects a sticker, whose content
 * needs an mxc URL; closing requests close the picker. Anything else is null.
 */
internal fun customStickerCommand(raw: String): CustomStickerCommand? {
    val request = runCatching { customStickerJson(262144, 32, raw) }.getOrNull() ?: return null
    val dialect = when (request["api"].customStickerString()) {
        "fromWidget" -> CustomStickerDialect.Widget
        null -> CustomStickerDialect.Legacy
        else -> return null
    }
    val correlationId = request["requestId"].customStickerString()
    return when (request["action"].customStickerString()) {
        "m.sticker" -> {
            val data = request["data"] as? JsonObject ?: return null
            val content = data["content"] as? JsonObject ?: return null
            val url = content["url"].customStickerString()?.takeIf { it.startsWith("mxc://") } ?: return null
            val info = content["info"] as? JsonObject
            fun long(key: String) = (info?.get(key) as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull
            val body = content["body"].customStickerString() ?: data["description"].customStickerString() ?: data["name"].customStickerString() ?: return null
            CustomStickerCommand.Select(
                correlationId ?: return null,
                dialect,
                StickerSelection(body, url, ImageInfo(height = long("h"), width = long("w"), mimetype = info?.get("mimetype").customStickerString(), size = long("size"))),
            )
        }
        "close_modal", "im.vector.modular.widgets.close" -> CustomStickerCommand.Close(correlationId)
        else -> null
    }
}
