// Stand-in for the day date formatter, which only merged factories build or pass on here.
package io.element.android.libraries.dateformatter.impl

class DefaultDateFormatterDay {
    @JvmField var localDateTimeProvider: Any? = null
    @JvmField var dateFormatters: Any? = null
}
