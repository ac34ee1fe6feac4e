// Stand-in for the presenters R8 merged into HomePresenter (media viewer, global search, timeline item contents): holders of their inputs, composing no state.
package io.element.android.features.home.impl

import androidx.compose.runtime.Composable
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.Presenter

/** Merged presenter: [classId] names the screen whose inputs the fields hold. */
class HomePresenter(@JvmField val classId: Int) : Presenter<Unit> {
    @JvmField var client: Any? = null
    @JvmField var syncService: Any? = null
    @JvmField var indicatorService: Any? = null
    @JvmField var roomListPresenter: Any? = null
    @JvmField var homeSpacesPresenter: Any? = null
    @JvmField var logoutPresenter: Any? = null
    @JvmField var snackbarDispatcher: Any? = null
    @JvmField var rageshakeFeatureAvailability: Any? = null
    @JvmField var sessionStore: Any? = null
    @JvmField var currentUserWithNeighborsBuilder: Any? = null

    @Composable
    override fun present() = Unit

    /** The timeline item content factory: the content factories of each kind, the session id, the date formatter and strings. */
    class MetroFactory(@JvmField val classId: Int = 0) : Factory<Any> {
        @JvmField var messageFactory: Provider<*>? = null
        @JvmField var fileFactory: Provider<*>? = null
        @JvmField var pollFactory: Provider<*>? = null
        @JvmField var stateFactory: Provider<*>? = null
        @JvmField var roomMembershipFactory: Provider<*>? = null
        @JvmField var profileChangeFactory: Provider<*>? = null
        @JvmField var sessionId: Provider<*>? = null
        @JvmField var dateFormatter: Provider<*>? = null
        @JvmField var stringProvider: Provider<*>? = null

        override fun invoke(): Any = HomePresenter(classId)
    }
}
