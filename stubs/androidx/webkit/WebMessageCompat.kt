// Stand-in for androidx.webkit.WebMessageCompat (Google Maven only): a message with string data.
package androidx.webkit

class WebMessageCompat(private val data: String?) {
    val type: Int get() = TYPE_STRING

    fun getData(): String? = data

    companion object {
        const val TYPE_STRING = 0
    }
}
