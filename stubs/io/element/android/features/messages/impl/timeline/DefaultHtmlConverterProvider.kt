// Stand-in for the HTML converter provider, which only merged factories build or pass on here.
package io.element.android.features.messages.impl.timeline

import androidx.compose.runtime.MutableState

class DefaultHtmlConverterProvider {
    @JvmField var mentionSpanProvider: Any? = null
    @JvmField var htmlConverter: MutableState<Any?>? = null
}
