package io.element.android.features.messages.impl.stickers

// In-memory size estimates for the catalog and cache limits: two bytes per UTF-16 char.

private fun String?.utf16Bytes(): Long = (this?.length ?: 0) * 2L

fun NativeStickerItem.storageBytes(): Long =
    shortcode.utf16Bytes() + selection.body.utf16Bytes() + selection.url.utf16Bytes() + selection.info.mimetype.utf16Bytes()

fun NativeStickerPack.metadataBytes(): Long =
    id.roomId.utf16Bytes() + id.stateKey.utf16Bytes() + title.utf16Bytes() + avatarUrl.utf16Bytes()

fun NativeStickerPack.storageBytes(): Long = metadataBytes() + stickers.sumOf { it.storageBytes() }
