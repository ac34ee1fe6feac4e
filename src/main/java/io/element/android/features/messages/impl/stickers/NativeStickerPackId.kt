/*
 * Identifies a sticker pack by its state key plus a room ID that may be null.
 */
package io.element.android.features.messages.impl.stickers

data class NativeStickerPackId(
    val roomId: String?,
    val stateKey: String,
)
