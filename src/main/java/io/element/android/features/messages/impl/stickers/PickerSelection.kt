/*
 * Bundles the chosen sticker content with its optional native or custom picker event, a response
 * and a correlation ID.
 */
package io.element.android.features.messages.impl.stickers

data class PickerSelection(
    val content: StickerSelection,
    val native: StickerPickerEvent.Select? = null,
    val custom: StickerPickerEvent.CustomMessage? = null,
    val response: String? = null,
    val correlationId: String? = null,
)
