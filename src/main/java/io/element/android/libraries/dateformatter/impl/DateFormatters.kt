package io.element.android.libraries.dateformatter.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class DateFormatters {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var localeChangeObserver: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
