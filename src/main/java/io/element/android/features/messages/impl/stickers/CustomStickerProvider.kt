package io.element.android.features.messages.impl.stickers

/**
 * name may be null; widgetId and url are always set.
 */
internal data class CustomStickerProvider(
    var widgetId: String,
    var url: String,
    var name: String?,
)
