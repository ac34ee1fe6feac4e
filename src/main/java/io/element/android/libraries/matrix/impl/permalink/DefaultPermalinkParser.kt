package io.element.android.libraries.matrix.impl.permalink

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/** Parses matrix.to permalinks. */
class DefaultPermalinkParser {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {

        companion object {
            /** The permalink builder: one shared factory. */
            @JvmField val INSTANCE = MetroFactory(1)
        }

        override fun invoke(): Any = when (classId) {
            0 -> DefaultPermalinkParser()
            1 -> DefaultPermalinkBuilder()
            else -> error("no binding $classId")
        }
    }
}
