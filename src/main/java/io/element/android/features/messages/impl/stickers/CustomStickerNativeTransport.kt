package io.element.android.features.messages.impl.stickers

import android.net.Uri
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewFeature
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The page side of one sticker document: admits the document that answers its challenge, hands
 * its requests to [listener] with a reply, and posts replies back.
 */
internal class CustomStickerNativeTransport(
    val allowedOrigin: String,
    private val listener: (raw: String, reply: CustomStickerReply) -> Unit,
) {
    internal val pendingReplies = linkedMapOf<String, CompletableDeferred<Unit>>()
    internal val consumedTokens = linkedSetOf<String>()
    internal var challenge: String? = null
    internal var admission = Admission.Unstarted
    internal var admittedProxy: JavaScriptReplyProxy? = null

    /**
     * Posts one request to the admitted document and suspends until its receipt completes the
     * deferred; dispose cancels the wait.
     */
    suspend fun reply(replyToken: String, proxy: JavaScriptReplyProxy, payloadJson: String) {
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
            // The public form of the feature check and post that the restricted internals did.
            if (!WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
                throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
            }
            proxy.postMessage(envelope)
            receipt.await()
        } finally {
            // Runs on success, failure or cancellation, freeing in-flight capacity but not the
            // consumed token.
            pendingReplies.remove(replyToken)
        }
    }

    /**
     * Custom sticker handshake. A frame is considered only if its message type is a string, the
     * transport has started and is not disposed, the origin equals allowedOrigin and it came from
     * the main frame (the host view checks that it is alive and the frame came from its own
     * WebView). A document-ready frame with the expected challenge admits its reply proxy, and
     * after that only frames from that same proxy are handled.
     */
    fun onPostMessage(view: WebView, message: WebMessageCompat, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy) {
        if (message.type != WebMessageCompat.TYPE_STRING) return
        val frame = message.getData() ?: return
        val origin = sourceOrigin.toString()
        if (
            admission !== Admission.Unstarted
            && admission !== Admission.Disposed
            && origin == allowedOrigin
            && isMainFrame
        ) {
            // A frame that fails to parse is dropped.
            val parsed = try {
                customStickerJson(263168, 33, frame)
            } catch (e: CancellationException) {
                // Cancellation is rethrown instead of being treated as a parse failure, so
                // coroutine cancellation still propagates.
                throw e
            } catch (e: Exception) {
                null
            }
            // A frame that parses to anything other than a JSON object also ends here.
            val fields = parsed as? JsonObject ?: return
            // The key set must equal ADMISSION_FIELDS exactly. Any other key set goes to the
            // admitted-request path instead.
            if (
                fields.keys == ADMISSION_FIELDS
                && string(fields, "kind") == "document-ready"
            ) {
                // A ready frame with a wrong challenge, or one that arrives in any state but
                // Awaiting, is ignored.
                if (
                    admission === Admission.Awaiting
                    && string(fields, "challenge") == challenge
                ) {
                    admittedProxy = replyProxy
                    // Clearing the challenge makes it single-use. Since admission becomes
                    // Admitted, a second ready frame fails the Awaiting check anyway.
                    challenge = null
                    admission = Admission.Admitted
                }
            } else if (admission === Admission.Admitted && replyProxy === admittedProxy) {
                // Reply tokens are 1 to 128 printable ASCII characters without spaces.
                val token = string(fields, "replyToken")
                    ?.takeIf { it.length in 1..128 && it.all { char -> char in '!'..'~' } }
                    ?: return
                // A reply-dispatched receipt completes the pending reply for its token if one is
                // waiting. Unknown tokens are ignored silently.
                if (fields.keys == RECEIPT_FIELDS && string(fields, "kind") == "reply-dispatched") {
                    pendingReplies[token]?.complete(Unit)
                    return
                }
                // A request needs exactly REQUEST_FIELDS and a token not found in consumedTokens.
                if (fields.keys != REQUEST_FIELDS || token in consumedTokens) return
                // A payload that is not a JSON object ends handling.
                val payload = fields["payload"] as? JsonObject ?: return
                val raw = payload.toString()
                val accepted = try {
                    // The re-serialised payload is checked again by customStickerJson with other
                    // arguments. Only success counts, and the result is discarded.
                    customStickerJson(262144, 32, raw)
                    true
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    false
                }
                if (accepted) {
                    // reply bundles the transport, the token and the reply proxy that sent the
                    // request. The sticker host applies its own gate (CustomStickerHost.onMessage):
                    // it must be Ready, and the event sink receives the raw payload string, not
                    // the parsed object, together with a transport that carries the document,
                    // origin and reply.
                    listener(raw) { json -> reply(token, replyProxy, json) }
                }
            }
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

    internal enum class Admission { Unstarted, Awaiting, Admitted, Disposed }

    companion object {
        internal val ADMISSION_FIELDS = setOf("kind", "challenge")
        internal val RECEIPT_FIELDS = setOf("kind", "replyToken")
        internal val REQUEST_FIELDS = setOf("payload", "replyToken")
        internal fun string(fields: JsonObject, key: String): String? = (fields[key] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.content
    }
}
