// Stand-in for androidx.webkit.WebViewFeature (Google Maven only): the features that WebViewCompat here provides.
package androidx.webkit

object WebViewFeature {
    const val MULTI_PROFILE = "MULTI_PROFILE"
    const val DOCUMENT_START_SCRIPT = "DOCUMENT_START_SCRIPT"
    const val WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER"

    @JvmStatic
    fun isFeatureSupported(feature: String): Boolean = feature in setOf(MULTI_PROFILE, DOCUMENT_START_SCRIPT, WEB_MESSAGE_LISTENER)
}
