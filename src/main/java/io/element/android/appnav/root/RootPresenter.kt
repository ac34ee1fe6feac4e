package io.element.android.appnav.root

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.messages.impl.timeline.factories.event.DefaultTimelineEventFormatter
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter

/** The root presenter and the presenters merged with it: [classId] tells which one, the fields hold its inputs. */
class RootPresenter(@JvmField val classId: Int) {
    var crashDetectionPresenter: Any? = null
    var rageshakeDetectionPresenter: Any? = null
    var appErrorStateService: Any? = null
    var analyticsService: Any? = null
    var sdkMetadata: Any? = null

    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var crashDetectionPresenter: Provider<*>? = null
        @JvmField var rageshakeDetectionPresenter: Provider<*>? = null
        @JvmField var appErrorStateService: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null
        @JvmField var sdkMetadata: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // 0: the root presenter; 1 and 3: presenters whose type no consumer shows, held the same way.
            0, 1, 3 -> RootPresenter(classId).also {
                it.crashDetectionPresenter = crashDetectionPresenter!!()
                it.rageshakeDetectionPresenter = rageshakeDetectionPresenter!!()
                it.appErrorStateService = appErrorStateService!!()
                it.analyticsService = analyticsService!!()
                it.sdkMetadata = sdkMetadata!!()
            }
            // The date formatter, from its day, month and time pieces.
            6 -> DefaultDateFormatter()
            // String provider, build meta and the room membership, profile change and state content formatters.
            7 -> DefaultTimelineEventFormatter(
                crashDetectionPresenter!!()!!,
                appErrorStateService!!()!!,
                rageshakeDetectionPresenter!!()!!,
                analyticsService!!()!!,
                sdkMetadata!!()!!,
            )
            else -> error("no binding $classId")
        }
    }
}
