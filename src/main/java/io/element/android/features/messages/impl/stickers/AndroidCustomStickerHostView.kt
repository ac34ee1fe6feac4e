package io.element.android.features.messages.impl.stickers

import android.net.Uri
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.ScriptHandler
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import java.security.SecureRandom
import java.util.concurrent.CancellationException

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Hosts one WebView for a sticker page. setProfile must run first, because every other step fails
 * its checkLive check until a profile is assigned. Setup steps run before loaded is set,
 * admitDocument runs after it, and destroy may be called at any time.
 */
internal class AndroidCustomStickerHostView(
    @JvmField val webView: WebView,
) {
    @JvmField
    var script: ScriptHandler? = null

    @JvmField
    var callbacks: CustomStickerHostCallbacks? = null
    private var listenerName: String? = null
    @JvmField
    internal var transport: CustomStickerNativeTransport? = null

    /**
     * Each flag makes its step single-use. The "attempted" flags are set before the feature check,
     * so a failed attempt cannot be retried.
     */
    @JvmField
    var destroyed = false
    private var profileAttempted = false
    private var profileAssigned = false
    private var listenerAttempted = false
    @JvmField
    var settingsApplied = false
    @JvmField
    var loaded = false

    fun setCallbacks(callbacks: CustomStickerHostCallbacks) {
        checkLive()
        check(!loaded)
        check(this.callbacks == null)
        this.callbacks = callbacks
        webView.webViewClient = StickerWebViewClient(this)
        webView.webChromeClient = createWebChromeClient()
        // Downloads are swallowed and nothing is fetched.
        webView.setDownloadListener { _, _, _, _, _ -> }
    }

    private fun createWebChromeClient(): WebChromeClient = object : WebChromeClient() {
        // Answers null at once and returns true, so no chooser is ever shown.
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ) = filePathCallback.onReceiveValue(null).let { true }

        // Returning true consumes page console output.
        override fun onConsoleMessage(consoleMessage: ConsoleMessage) = true
        // Returning false means no new window is ever created.
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message,
        ) = false

        // Alerts and beforeunload prompts are confirmed silently, while confirms and prompts are
        // cancelled, so no dialog appears.
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm()
            return true
        }

        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.cancel()
            return true
        }

        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            result.cancel()
            return true
        }

        override fun onJsBeforeUnload(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm()
            return true
        }

        // Every permission request is denied, with or without callbacks.
        override fun onPermissionRequest(request: PermissionRequest) {
            val active = this@AndroidCustomStickerHostView.callbacks != null
            if (active) request.deny() else request.deny()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            val active = this@AndroidCustomStickerHostView.callbacks != null
            // Geolocation is always refused, and the refusal is not retained.
            if (active) callback.invoke(origin, false, false) else callback.invoke(origin, false, false)
        }

    }

    fun setProfile(name: String) {
        check(!destroyed)
        check(!profileAttempted)
        require(validCustomStickerProfileName(name))
        // This is set before the support check and the call, so a throwing attempt still blocks a
        // second one. profileAssigned is set only once setProfile returns.
        profileAttempted = true
        check(WebViewFeature.isFeatureSupported(WebViewFeature.MULTI_PROFILE)) { "WebView profiles are unsupported" }
        WebViewCompat.setProfile(webView, name)
        profileAssigned = true
    }

    fun applySettings() {
        checkLive()
        check(!loaded)
        check(!settingsApplied)
        // JavaScript and DOM storage are on. File, content and mixed-content access, popups and
        // geolocation are off.
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            javaScriptCanOpenWindowsAutomatically = false
            setSupportMultipleWindows(false)
            mediaPlaybackRequiresUserGesture = true
            safeBrowsingEnabled = true
            @Suppress("DEPRECATION")

            setGeolocationEnabled(false)
        }
        settingsApplied = true
    }

    fun addDocumentStartScript(script: String, origins: Set<String>): (() -> Unit)? {
        checkLive()
        check(!loaded)
        check(this.script == null)
        // single() throws if the set is empty or holds more than one origin. The origin must also
        // equal its own normalized form.
        val origin = origins.single()
        require(origin == customStickerOrigin(origin.validatedCustomStickerUrl()))
        check(WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) { "WebView document scripts are unsupported" }
        val handler = WebViewCompat.addDocumentStartJavaScript(webView, script, origins)
        this.script = handler
        // Removes the script only while it is still the registered one.
        return {
            if (this.script === handler) {
                this.script = null
                handler.remove()
            }
        }
    }

    fun addMessageListener(origins: Set<String>, action: (raw: String, reply: CustomStickerReply) -> Unit) {
        checkLive()
        check(!loaded)
        check(!listenerAttempted)
        val origin = origins.single()
        require(origin == customStickerOrigin(origin.validatedCustomStickerUrl()))
        listenerAttempted = true
        check(WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) { "WebView messages are unsupported" }
        val bridge = CustomStickerNativeTransport(
            allowedOrigin = origin,
            listener = action,
        )
        this.transport = bridge
        this.listenerName = "elementSticker"
        WebViewCompat.addWebMessageListener(webView, "elementSticker", origins) { view, message, sourceOrigin, isMainFrame, replyProxy ->
            // The identity check against webView rejects messages from any other WebView.
            if (!destroyed && view === webView && transport === bridge) {
                bridge.onPostMessage(view, message, sourceOrigin, isMainFrame, replyProxy)
            }
        }
    }

    fun admitDocument() {
        checkLive()
        check(loaded)
        transport?.let { bridge ->
            // A fresh random challenge is issued only once per transport.
            val challenge = if (bridge.admission != CustomStickerNativeTransport.Admission.Unstarted) {
                null
            } else {
                // 32 random bytes become 64 lowercase hex characters. A byte of -1 formats as
                // "ff".
                val bytes = ByteArray(32)
                SecureRandom().nextBytes(bytes)
                bytes.joinToString("") { "%02x".format(it) }.also {
                    bridge.challenge = it
                    bridge.admission = CustomStickerNativeTransport.Admission.Awaiting
                }
            }
            if (challenge != null) {
                // The payload comes from JsonObject, so the challenge is a quoted JSON string. The
                // script's result is ignored.
                webView.evaluateJavascript(
                    "window.elementSticker.postMessage(JSON.stringify(${
                        JsonObject(
                            mapOf(
                                "kind" to JsonPrimitive("document-ready"),
                                "challenge" to JsonPrimitive(challenge),
                            )
                        )
                    }));",
                    null,
                )
            }
        }
    }

    /**
     * destroy is idempotent. Clearing callbacks first makes any later WebView events do nothing.
     */
    fun destroy() {
        if (destroyed) return
        destroyed = true
        callbacks = null
        transport?.dispose()
        // Cleanup is best effort; failures other than cancellation are ignored.
        listenerName?.let { name ->
            try {
                removeMessageListener(name)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
        script?.let { value ->
            try {
                script = null
                value.remove()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
        // The view is detached from its parent before it is destroyed.
        webView.parent.let { it as? ViewGroup }?.removeView(webView)
        webView.destroy()
    }

    fun checkLive() {
        check(profileAssigned)
        check(!destroyed)
    }

    /**
     * Names other than the registered one are ignored. State is cleared before the feature check,
     * so it is cleared even if that check throws.
     */
    fun removeMessageListener(name: String) {
        if (listenerName != name) return
        transport?.dispose()
        transport = null
        listenerName = null
        check(WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) { "WebView messages are unsupported" }
        WebViewCompat.removeWebMessageListener(webView, name)
    }

    /**
     * Every event is ignored after destroy or if it comes from a different WebView.
     */
    private class StickerWebViewClient(private val owner: AndroidCustomStickerHostView) : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            val active = !owner.destroyed && view === owner.webView
            if (active) owner.callbacks?.onPageStarted?.invoke(url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            val active = !owner.destroyed && view === owner.webView
            if (active) owner.callbacks?.onPageFinished?.invoke(url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val active = !owner.destroyed && view === owner.webView
            // Navigation is blocked when the host is inactive or has no callbacks. Otherwise the
            // callback's answer decides.
            return if (active) owner.callbacks?.onNavigation?.invoke(request.url.toString(), request.isForMainFrame, request.isRedirect) ?: true else true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            val active = !owner.destroyed && view === owner.webView && request.isForMainFrame
            if (active) owner.callbacks?.onRendererGone?.invoke()
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            val active = !owner.destroyed && view === owner.webView && request.isForMainFrame
            if (active) owner.callbacks?.onRendererGone?.invoke()
        }

        /**
         * The handler is cancelled unless live callbacks exist. In that case the callback owns the
         * decision to proceed or cancel.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            if (owner.destroyed || view !== owner.webView) {
                handler.cancel()
                return
            }
            val callbacks = owner.callbacks
            if (callbacks != null) {
                callbacks.onSslError.invoke(handler)
            } else {
                handler.cancel()
            }
        }

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            val active = !owner.destroyed && view === owner.webView
            if (active) owner.callbacks?.onRendererGone?.invoke()
            // Returning true reports the renderer crash as handled, so WebView does not kill the
            // app process.
            return true
        }
    }
}
