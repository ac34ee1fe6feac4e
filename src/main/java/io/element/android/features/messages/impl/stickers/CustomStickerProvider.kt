package io.element.android.features.messages.impl.stickers

/**
 * name may be null; widgetId and url are always set.
 */
data class CustomStickerProvider(
    var widgetId: String,
    var url: String,
    var name: String?,
) {
    /** The key an approval of this provider is kept under: its widget and page origin; null for an unusable URL. */
    fun approvalKey(): String? = runCatching { widgetId + "|" + customStickerOrigin(url.validatedCustomStickerUrl()) }.getOrNull()
}
