package io.element.android.features.home.impl.filters

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import androidx.compose.runtime.Composable
import io.element.android.libraries.architecture.Presenter

/** Presenter of the room list filters. */
class RoomListFiltersPresenter : Presenter<Unit> {
    @Composable
    override fun present() = Unit

    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {

        override fun invoke(): Any = when (classId) {
            1 -> RoomListFiltersPresenter()
            else -> error("no binding $classId")
        }
    }
}
