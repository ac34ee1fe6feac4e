// Stand-in for the mention span provider, which only merged factories build or pass on here.
package io.element.android.libraries.textcomposer.mentions

class MentionSpanProvider {
    @JvmField var permalinkParser: Any? = null
    @JvmField var mentionSpanFormatter: Any? = null
    @JvmField var mentionSpanTheme: Any? = null
}
