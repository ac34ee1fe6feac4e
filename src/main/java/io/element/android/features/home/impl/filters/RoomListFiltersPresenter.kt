package io.element.android.features.home.impl.filters

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class RoomListFiltersPresenter {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
