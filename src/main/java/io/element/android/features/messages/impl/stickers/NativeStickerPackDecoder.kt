/*
 * Turns raw JSON into sticker packs and subscription lists. The inputs are a room's image-pack
 * state events, the subscribed-pack lists and the personal pack. Each entry point first parses
 * under byte and depth caps. It then passes each pack's content to decodePack, which keeps only
 * images whose usage, url and sizes pass. bounded then caps the number of packs. Problems are
 * collected as issues instead of thrown, so a bad event or image drops only itself.
 */
package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.matrix.api.media.ImageInfo
import io.element.android.libraries.matrix.api.room.RoomInfo
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Decodes image packs (`m.image_pack` state events, their legacy `im.ponies.room_emotes` form, the
 * personal `im.ponies.user_emotes` pack) and the subscribed-pack lists, within [NativeStickerLimits].
 * Only images usable as stickers are kept. Anything that breaks the format or a limit is dropped
 * and reported as an issue.
 */
class NativeStickerPackDecoder {
    /** [raw] is the JSON array of the room's image-pack state events. */
    fun decodeRoomPacks(info: RoomInfo, raw: String): NativeStickerDecodeResult {
        // A linked set keeps each issue once, in the order it was first found.
        val issues = linkedSetOf<NativeStickerIssue>()
        // The whole room payload is capped at 2_097_152 bytes before parsing. An oversized
        // payload, a parse error or a non-array returns at once with no packs and a single
        // Malformed issue.
        val events = runCatching {
            require(raw.encodeToByteArray().size <= MAX_ROOM_PAYLOAD_BYTES)
            Json.parseToJsonElement(raw) as JsonArray
        }.getOrElse {
            return NativeStickerDecodeResult(persistentListOf(), persistentListOf(NativeStickerIssue.Malformed), true, emptySet(), linkedSetOf(), false, true, 0)
        }
        var incomplete = false
        // Example: 130 events add LimitExceeded, mark the result incomplete, and only the first
        // 128 are read below.
        if (events.size > MAX_ROOM_EVENTS) {
            issues += NativeStickerIssue.LimitExceeded
            incomplete = true
        }
        // Packs are keyed by state key. A later event with the same key replaces the earlier
        // content but keeps the earlier position in the linked map.
        val stable = linkedMapOf<String, JsonObject>()
        val legacy = linkedMapOf<String, JsonObject>()
        val rejected = linkedSetOf<String>()
        events.take(MAX_ROOM_EVENTS).forEach { event ->
            val fields = event as? JsonObject
            val stateKey = fields?.get("state_key").customStickerString()
            val content = fields?.get("content") as? JsonObject
            // An event that is not an object or has no string state_key cannot be placed, so the
            // result is marked incomplete.
            if (fields == null || stateKey == null) {
                issues += NativeStickerIssue.Malformed
                incomplete = true
                return@forEach
            }
            // Events of any other type are skipped without an issue.
            val target = when (fields["type"].customStickerString()) {
                STABLE_ROOM_TYPE -> stable
                LEGACY_ROOM_TYPE -> legacy
                else -> return@forEach
            }
            when {
                // A state event with empty content is a removed pack.
                content != null && content.isEmpty() -> Unit
                // Content that is missing, not an object, over 262_144 bytes when re-serialised,
                // or deeper than 32 levels is Malformed. Its state key is recorded as rejected,
                // and the pack is not decoded.
                content == null || content.toString().encodeToByteArray().size > MAX_PAYLOAD_BYTES || content.depth() > MAX_JSON_DEPTH -> {
                    issues += NativeStickerIssue.Malformed
                    rejected += stateKey
                }
                else -> target[stateKey] = content
            }
        }
        // A stable pack with non-empty content hides every legacy pack. Example: one m.image_pack
        // event and two im.ponies.room_emotes events give at most one pack. With no stored stable
        // pack, legacy + stable is just the legacy packs.
        val suppressLegacy = stable.isNotEmpty()
        val packs = (if (suppressLegacy) stable else legacy + stable).mapNotNull { (stateKey, content) ->
            decodePack(NativeStickerPackId(info.id.value, stateKey), content, stateKey, issues)
        }
        // The stable keys returned include packs that decodePack dropped for having no usable
        // sticker.
        return NativeStickerDecodeResult(
            bounded(packs, issues),
            issues.toImmutableList(),
            incomplete,
            stable.keys.toSet(),
            rejected,
            suppressLegacy,
            false,
            0,
        )
    }

    /** The `rooms` of `m.image_pack.rooms` or, when [legacy], of `im.ponies.emote_rooms`: room id to state keys. */
    fun decodeSubscriptions(raw: String, legacy: Boolean): NativeStickerSubscriptions {
        // A parse failure, or a rooms value that is missing or not an object, gives an empty list
        // with Malformed.
        val rooms = runCatching { customStickerJson(MAX_PAYLOAD_BYTES, MAX_JSON_DEPTH, raw)["rooms"] as JsonObject }.getOrNull()
            ?: return NativeStickerSubscriptions(persistentListOf(), persistentListOf(NativeStickerIssue.Malformed), true)
        val issues = linkedSetOf<NativeStickerIssue>()
        val packIds = mutableListOf<NativeStickerPackId>()
        rooms.forEach { (roomId, keys) ->
            if (!roomId.startsWith("!") || roomId.length > MAX_STRING_LENGTH || keys !is JsonObject) {
                issues += NativeStickerIssue.Malformed
                return@forEach
            }
            keys.keys.forEach { stateKey ->
                if (stateKey.length > MAX_STRING_LENGTH) {
                    issues += NativeStickerIssue.Malformed
                } else if (packIds.size >= MAX_SUBSCRIPTIONS) {
                    issues += NativeStickerIssue.LimitExceeded
                } else {
                    packIds += NativeStickerPackId(roomId, stateKey)
                }
            }
        }
        return NativeStickerSubscriptions(packIds.toImmutableList(), issues.toImmutableList(), false)
    }

    /** The personal pack; [title] names it when the pack gives no display name. */
    fun decodePersonalPack(raw: String, title: String): NativeStickerDecodeResult {
        val issues = linkedSetOf<NativeStickerIssue>()
        // A failed parse yields no pack and a single Malformed issue.
        val content = runCatching { customStickerJson(MAX_PAYLOAD_BYTES, MAX_JSON_DEPTH, raw) }.getOrNull()
            ?: return NativeStickerDecodeResult(persistentListOf(), persistentListOf(NativeStickerIssue.Malformed), false, emptySet(), linkedSetOf(), false, true, 0)
        // The personal pack has no room and an empty state key as its id.
        val packs = listOfNotNull(decodePack(NativeStickerPackId(null, ""), content, title, issues))
        return NativeStickerDecodeResult(bounded(packs, issues), issues.toImmutableList(), false, emptySet(), linkedSetOf(), false, false, 0)
    }

    private fun decodePack(id: NativeStickerPackId, content: JsonObject, fallbackTitle: String, issues: MutableSet<NativeStickerIssue>): NativeStickerPack? {
        val images = content["images"] as? JsonObject
        val pack = content["pack"]
        // images must be an object. pack may be absent, but if present it must be an object.
        if (images == null || (pack != null && pack !is JsonObject)) {
            issues += NativeStickerIssue.Malformed
            return null
        }
        val packFields = pack as? JsonObject
        // An invalid pack usage is reported, and decoding continues with Invalid as the inherited
        // value. Every image without its own valid usage then fails the check below as Malformed.
        val packUsage = usage(packFields?.get("usage"), `NativeStickerPackDecoder$Usage`.Allowed)
        if (packUsage == `NativeStickerPackDecoder$Usage`.Invalid) issues += NativeStickerIssue.Malformed
        val stickers = mutableListOf<NativeStickerItem>()
        images.forEach { (shortcode, value) ->
            val image = value as? JsonObject
            val url = image?.get("url").customStickerString()
            val imageUsage = usage(image?.get("usage"), packUsage)
            if (image == null || url == null || !url.startsWith("mxc://") || shortcode.length > MAX_STRING_LENGTH ||
                url.length > MAX_STRING_LENGTH || imageUsage == `NativeStickerPackDecoder$Usage`.Invalid
            ) {
                issues += NativeStickerIssue.Malformed
                return@forEach
            }
            // Images whose usage excludes stickers are dropped without an issue.
            if (imageUsage == `NativeStickerPackDecoder$Usage`.Excluded) return@forEach
            val info = image["info"] as? JsonObject
            val width = info?.get("w").long()
            val height = info?.get("h").long()
            val size = info?.get("size").long()
            // Missing width, height or size count as 0 and pass. Example: w = 40000 exceeds
            // 32_768, so the image is dropped with LimitExceeded.
            if ((width ?: 0) > MAX_DIMENSION || (height ?: 0) > MAX_DIMENSION || (size ?: 0) > MAX_FILE_SIZE) {
                issues += NativeStickerIssue.LimitExceeded
                return@forEach
            }
            // The count is checked before adding, so a pack keeps at most 512 stickers. Later
            // images are dropped.
            if (stickers.size >= MAX_IMAGES_PER_PACK) {
                issues += NativeStickerIssue.LimitExceeded
                return@forEach
            }
            // The sticker's body falls back to its shortcode.
            stickers += NativeStickerItem().apply {
                this.shortcode = shortcode
                selection = StickerSelection(
                    image["body"].customStickerString() ?: shortcode,
                    url,
                    ImageInfo(height = height, width = width, mimetype = info?.get("mimetype").customStickerString(), size = size),
                )
            }
        }
        // A pack with no usable sticker is dropped, and no issue of its own is added.
        if (stickers.isEmpty()) return null
        return NativeStickerPack(
            id = id,
            title = packFields?.get("display_name").customStickerString()?.takeIf { it.isNotBlank() } ?: fallbackTitle,
            avatarUrl = packFields?.get("avatar_url").customStickerString(),
            stickers = stickers.toImmutableList(),
        )
    }

    /** A usage list without "sticker" excludes the image; an absent one inherits [inherited]. */
    private fun usage(element: JsonElement?, inherited: `NativeStickerPackDecoder$Usage`): `NativeStickerPackDecoder$Usage` {
        if (element == null) return inherited
        // A non-array, or any entry that is not a string, makes the whole usage Invalid. The
        // return inside map leaves usage at once.
        val values = (element as? JsonArray)?.map { it.customStickerString() ?: return `NativeStickerPackDecoder$Usage`.Invalid }
            ?: return `NativeStickerPackDecoder$Usage`.Invalid
        // An empty list counts as Allowed. Example: ["emoticon"] gives Excluded, while
        // ["emoticon", "sticker"] gives Allowed.
        return if (values.isEmpty() || "sticker" in values) `NativeStickerPackDecoder$Usage`.Allowed else `NativeStickerPackDecoder$Usage`.Excluded
    }

    /**
     * The first 64 packs are kept in order. Any more add LimitExceeded.
     */
    private fun bounded(packs: List<NativeStickerPack>, issues: MutableSet<NativeStickerIssue>) =
        packs.take(MAX_PACKS).also { if (packs.size > MAX_PACKS) issues += NativeStickerIssue.LimitExceeded }.toImmutableList()

    /**
     * Only JSON numbers that fit a Long are read. A quoted "512" or a fraction gives null.
     */
    private fun JsonElement?.long(): Long? = (this as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull

    private companion object {
        const val STABLE_ROOM_TYPE = "m.image_pack"
        const val LEGACY_ROOM_TYPE = "im.ponies.room_emotes"

        // The values NativeStickerLimits names.
        const val MAX_PAYLOAD_BYTES = 262_144
        const val MAX_ROOM_EVENTS = 128
        const val MAX_ROOM_PAYLOAD_BYTES = 2_097_152
        const val MAX_JSON_DEPTH = 32
        const val MAX_PACKS = 64
        const val MAX_IMAGES_PER_PACK = 512
        const val MAX_SUBSCRIPTIONS = 64
        const val MAX_STRING_LENGTH = 4_096
        const val MAX_DIMENSION = 32_768L
        const val MAX_FILE_SIZE = 67_108_864L
    }
}
