// Stand-in for the timeline event item factory (the messages screen is not yet in the build): its creator's delegate.
package io.element.android.features.messages.impl.timeline.factories.event

class TimelineItemEventFactory {
    class Creator {
        class Impl {
            lateinit var delegateFactory: Any
        }
    }
}
