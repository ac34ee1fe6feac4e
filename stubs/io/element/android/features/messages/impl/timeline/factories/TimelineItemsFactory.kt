// Stand-in for the timeline items factory (the messages screen is not yet in the build): its creator's delegate.
package io.element.android.features.messages.impl.timeline.factories

class TimelineItemsFactory {
    class Creator {
        class Impl {
            lateinit var delegateFactory: Any
        }
    }
}
