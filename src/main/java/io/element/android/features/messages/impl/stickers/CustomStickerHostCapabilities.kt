/*
 * Mutable record of the Chromium major version and the WebView features available for custom
 * stickers.
 */
package io.element.android.features.messages.impl.stickers

data class CustomStickerHostCapabilities(
    var chromiumMajor: Int? = null,
    var multiProfile: Boolean = false,
    var webMessageListener: Boolean = false,
    var documentStartScript: Boolean = false,
)
