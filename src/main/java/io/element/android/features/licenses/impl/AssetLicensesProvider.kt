/*
 * Reports which features the installed WebView supports; the capabilities getter queries WebView
 * afresh on every read, and nothing is cached.
 */
package io.element.android.features.licenses.impl

import android.content.Context
import android.webkit.WebView
import androidx.webkit.WebViewFeature
import io.element.android.features.messages.impl.stickers.CustomStickerHostCapabilities

/** Builds sticker WebViews for [context] and tells what the installed WebView supports. */
class AssetLicensesProvider(
    @JvmField val context: Context,
) {
    /**
     * chromiumMajor is the version name up to its first dot, so 120.0.6099.43 gives 120; no
     * WebView package or a non-numeric prefix gives null.
     */
    val capabilities: CustomStickerHostCapabilities
        get() = CustomStickerHostCapabilities(
            chromiumMajor = WebView.getCurrentWebViewPackage()?.versionName?.substringBefore('.')?.toIntOrNull(),
            multiProfile = WebViewFeature.isFeatureSupported(WebViewFeature.MULTI_PROFILE),
            webMessageListener = WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER),
            documentStartScript = WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT),
        )
}
