// Stand-in for the date formatter classes that only the merged factory builds or names here.
package io.element.android.libraries.dateformatter.impl

class LocalDateTimeProvider {
    var clock: Any? = null
}

class DefaultDurationFormatter {
    var formatter: Any? = null
}

class DefaultLocaleChangeObserver {
    val listeners: MutableList<Any> = mutableListOf()
}

class DefaultDateFormatterFull(
    stringProvider: Any,
    localDateTimeProvider: Any,
    dateFormatters: Any,
    dateFormatterDay: Any,
)

class DefaultDateTimeObserver
