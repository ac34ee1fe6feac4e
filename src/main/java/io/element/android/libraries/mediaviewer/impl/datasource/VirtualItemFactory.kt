package io.element.android.libraries.mediaviewer.impl.datasource

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class VirtualItemFactory {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var dateFormatter: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
