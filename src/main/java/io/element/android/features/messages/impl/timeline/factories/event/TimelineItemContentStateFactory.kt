package io.element.android.features.messages.impl.timeline.factories.event

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/** Builds the content state of timeline state events, through the timeline event formatter. */
class TimelineItemContentStateFactory(
    timelineEventFormatter: DefaultTimelineEventFormatter,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var timelineEventFormatter: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // The three content state factories of the timeline differ only by classId.
            0, 1, 2 -> TimelineItemContentStateFactory(timelineEventFormatter!!() as DefaultTimelineEventFormatter)
            else -> error("no binding $classId")
        }
    }
}
