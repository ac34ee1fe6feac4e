// Stand-in for androidx.webkit.ScriptHandler (Google Maven only): removes a document-start script.
package androidx.webkit

interface ScriptHandler {
    fun remove()
}
