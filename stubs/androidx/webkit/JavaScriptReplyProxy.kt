// Stand-in for androidx.webkit.JavaScriptReplyProxy (Google Maven only): posts a message back to the frame that sent one.
package androidx.webkit

abstract class JavaScriptReplyProxy {
    abstract fun postMessage(message: String)
}
