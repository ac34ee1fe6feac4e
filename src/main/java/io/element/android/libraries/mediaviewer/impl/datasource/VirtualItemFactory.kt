package io.element.android.libraries.mediaviewer.impl.datasource

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.chrisbanes.haze.Pool

class VirtualItemFactory {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var dateFormatter: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // The date formatter, held by the merged holder the push test (11) reads.
            1 -> Pool().also { it.pool = dateFormatter!!() }
            else -> error("no binding $classId")
        }
    }
}
