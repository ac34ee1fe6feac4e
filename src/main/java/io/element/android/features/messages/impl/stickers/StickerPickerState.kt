package io.element.android.features.messages.impl.stickers

/**
 * eventSink takes part in equals, and lambdas compare by reference.
 */
data class StickerPickerState(
    val openingId: Long?,
    val catalog: NativeStickerCatalog,
    val isSubmitting: Boolean,
    val sendFailed: Boolean,
    val eventSink: (StickerPickerEvent) -> Unit,
    val source: StickerPickerSource,
    val custom: CustomStickerState,
    /** Draws the custom source's page (the room graph's renderer). */
    val renderer: CustomStickerRenderer? = null,
)
