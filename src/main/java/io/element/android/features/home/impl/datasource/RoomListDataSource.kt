package io.element.android.features.home.impl.datasource

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class RoomListDataSource {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var roomListService: Provider<*>? = null
        @JvmField var roomListRoomSummaryFactory: Provider<*>? = null
        @JvmField var coroutineDispatchers: Provider<*>? = null
        @JvmField var notificationSettingsService: Provider<*>? = null
        @JvmField var sessionCoroutineScope: Provider<*>? = null
        @JvmField var dateTimeObserver: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
