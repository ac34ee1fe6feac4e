// Stand-in for androidx.webkit.WebViewCompat (Google Maven only) over Robolectric's WebView: profiles, document-start scripts and message listeners kept per WebView; a page's posts reach the listeners whose origins allow them.
package androidx.webkit

import android.net.Uri
import android.webkit.WebView
import java.util.WeakHashMap

object WebViewCompat {
    fun interface WebMessageListener {
        fun onPostMessage(view: WebView, message: WebMessageCompat, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy)
    }

    internal class Listener(val name: String, val origins: Set<String>, val listener: WebMessageListener)

    /** What the engine holds for one WebView. */
    class Engine {
        var profile: String? = null
        val scripts = mutableListOf<Pair<String, Set<String>>>()
        internal val listeners = mutableListOf<Listener>()

        /** Replies the native side posted to the page, in order. */
        val replies = mutableListOf<String>()

        /** One reply proxy per frame origin, as a frame keeps its proxy. */
        internal val proxies = mutableMapOf<String, JavaScriptReplyProxy>()
    }

    private val engines = WeakHashMap<WebView, Engine>()

    @JvmStatic
    fun engine(webView: WebView): Engine = synchronized(engines) { engines.getOrPut(webView) { Engine() } }

    /** The WebViews the engine holds (those given a profile, a script or a listener), as the pages' side sees them. */
    fun webViews(): List<WebView> = synchronized(engines) { engines.keys.toList() }

    @JvmStatic
    fun setProfile(webView: WebView, profileName: String) {
        ProfileStore.getInstance().getOrCreateProfile(profileName)
        engine(webView).profile = profileName
    }

    @JvmStatic
    fun addDocumentStartJavaScript(webView: WebView, script: String, allowedOriginRules: Set<String>): ScriptHandler {
        val entry = script to allowedOriginRules
        engine(webView).scripts += entry
        return object : ScriptHandler {
            override fun remove() {
                engine(webView).scripts.remove(entry)
            }
        }
    }

    @JvmStatic
    fun addWebMessageListener(webView: WebView, jsObjectName: String, allowedOriginRules: Set<String>, listener: WebMessageListener) {
        engine(webView).listeners += Listener(jsObjectName, allowedOriginRules, listener)
    }

    @JvmStatic
    fun removeWebMessageListener(webView: WebView, jsObjectName: String) {
        engine(webView).listeners.removeAll { it.name == jsObjectName }
    }

    /** A page of [origin] calls `<jsObjectName>.postMessage(data)`: only listeners that allow the origin have the object. */
    fun postFromPage(webView: WebView, jsObjectName: String, origin: String, isMainFrame: Boolean, data: String) {
        val engine = engine(webView)
        val proxy = engine.proxies.getOrPut(origin) {
            object : JavaScriptReplyProxy() {
                override fun postMessage(message: String) {
                    engine.replies += message
                }
            }
        }
        engine.listeners.filter { it.name == jsObjectName && origin in it.origins }.forEach {
            it.listener.onPostMessage(webView, WebMessageCompat(data), Uri.parse(origin), isMainFrame, proxy)
        }
    }
}
