package io.element.android.libraries.push.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.model.MediaItem

/** Subscribes the pusher; its fields hold the inputs of the classes merged with it. */
class DefaultPusherSubscriber {
    var buildMeta: Any? = null
    var pushClientSecret: Any? = null
    var userPushStoreFactory: Any? = null

    /** As the merged timeline media gallery source factory (media viewer): a source that opens on [eventId]. */
    fun createFor(eventId: EventId, mediaItem: MediaItem, onlyPinnedEvents: Boolean) = TimelineMediaGalleryDataSource()

    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var buildMeta: Provider<*>? = null
        @JvmField var pushClientSecret: Provider<*>? = null
        @JvmField var userPushStoreFactory: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // A piece of the date formatter: the string provider, the local date time provider and the formatters.
            1 -> DefaultPusherSubscriber().also {
                it.buildMeta = buildMeta!!()
                it.pushClientSecret = pushClientSecret!!()
                it.userPushStoreFactory = userPushStoreFactory!!()
            }
            else -> error("no binding $classId")
        }
    }
}
