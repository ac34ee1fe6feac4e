package io.element.android.libraries.matrix.impl.permalink

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class DefaultPermalinkParser {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        companion object {
            @JvmField val INSTANCE = MetroFactory(1)
        }

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
