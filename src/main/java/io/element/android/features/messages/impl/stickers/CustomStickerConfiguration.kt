package io.element.android.features.messages.impl.stickers

/**
 * Defaults to Missing availability with no provider.
 */
data class CustomStickerConfiguration(
    val availability: CustomStickerAvailability = CustomStickerAvailability.Missing,
    val provider: CustomStickerProvider? = null,
)
