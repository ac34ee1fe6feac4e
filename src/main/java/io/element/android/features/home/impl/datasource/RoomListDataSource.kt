package io.element.android.features.home.impl.datasource

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.messages.impl.timeline.TimelineVideoDownloads
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope

/** The room list of a session, as the home screen shows it. */
class RoomListDataSource(
    roomListService: Any,
    roomListRoomSummaryFactory: Any,
    coroutineDispatchers: CoroutineDispatchers,
    notificationSettingsService: Any,
    sessionCoroutineScope: CoroutineScope,
    dateTimeObserver: Any,
    analyticsService: Any,
) {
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
            0 -> RoomListDataSource(
                roomListService!!()!!,
                roomListRoomSummaryFactory!!()!!,
                coroutineDispatchers!!() as CoroutineDispatchers,
                notificationSettingsService!!()!!,
                sessionCoroutineScope!!() as CoroutineScope,
                dateTimeObserver!!()!!,
                analyticsService!!()!!,
            )
            // A timeline binding: the room, media downloads, the video download gate, the network monitor, the media
            // preview service, the session preferences store and the app foreground state.
            2 -> TimelineVideoDownloads(
                roomListService!!()!!,
                roomListRoomSummaryFactory!!()!!,
                coroutineDispatchers!!()!!,
                dateTimeObserver!!()!!,
                analyticsService!!()!!,
                notificationSettingsService!!()!!,
                sessionCoroutineScope!!()!!,
            )
            else -> error("no binding $classId")
        }
    }
}
