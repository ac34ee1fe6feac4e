package io.element.android.features.messages.impl.stickers

import androidx.webkit.WebViewCompat
import androidx.webkit.internal.JavaScriptReplyProxyImpl
import androidx.webkit.internal.WebViewFeatureInternal
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class CustomStickerNativeTransport {
    private val pendingReplies = linkedMapOf<String, CompletableDeferred<Unit>>()
    private val consumedTokens = linkedSetOf<String>()
    private var challenge: String? = null
    private var allowedOrigin: String? = null
    private var admission = Admission.Unstarted
    private var admittedProxy: JavaScriptReplyProxyImpl? = null
    private var listener: WebViewCompat.WebMessageListener? = null

    /**
     * Posts one request to the admitted document and suspends until its receipt completes the
     * deferred; dispose cancels the wait.
     */
    suspend fun reply(replyToken: String, proxy: JavaScriptReplyProxyImpl, payloadJson: String) {
        currentCoroutineContext().ensureActive()
        // Replies must go through the proxy that was admitted; any other proxy is rejected.
        check(admission == Admission.Admitted && admittedProxy === proxy) { "Sticker document is no longer admitted" }
        val payload = customStickerJson(262144, 32, payloadJson)

        // Tokens are single-use for the document's lifetime and stay consumed even if posting
        // fails.
        check(replyToken !in consumedTokens) { "Sticker reply token was already consumed" }
        // At most 16 replies in flight, and 256 in total until dispose clears the set.
        check(pendingReplies.size < 16) { "Sticker reply capacity exhausted" }
        check(consumedTokens.size < 256) { "Sticker document reply budget exhausted" }
        val envelope = JsonObject(mapOf("payload" to payload, "replyToken" to JsonPrimitive(replyToken))).toString()
        val receipt = CompletableDeferred<Unit>()
        consumedTokens += replyToken
        pendingReplies[replyToken] = receipt
        try {
            if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
                throw WebViewFeatureInternal.getUnsupportedOperationException()
            }
            proxy.mBoundaryInterface.postMessage(envelope)
            receipt.await()
        } finally {
            // Runs on success, failure or cancellation, freeing in-flight capacity but not the
            // consumed token.
            pendingReplies.remove(replyToken)
        }
    }

    fun dispose() {
        if (admission == Admission.Disposed) return
        admission = Admission.Disposed
        challenge = null
        admittedProxy = null
        // Copy and clear first, so that removals by cancelled waiters find an empty map.
        val pending = pendingReplies.values.toList()
        pendingReplies.clear()
        consumedTokens.clear()
        for (reply in pending) reply.cancel()
    }

    private enum class Admission { Unstarted, Awaiting, Admitted, Disposed }

    companion object {
        private val ADMISSION_FIELDS = setOf("kind", "challenge")
        private val RECEIPT_FIELDS = setOf("kind", "replyToken")
        private val REQUEST_FIELDS = setOf("payload", "replyToken")
        private fun JsonObject.string(key: String): String? = (get(key) as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.content
    }
}
