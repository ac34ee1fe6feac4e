// Stand-in for types that only the room screen's recomposition lambda (MessagesViewLambda37) casts its arguments to here.

package io.element.android.features.messages.impl.timeline.model.event

sealed interface RtcNotificationState {
    class Active : RtcNotificationState
}

class TimelineItemLocationContent {
    sealed interface Mode {
        class Live : Mode
    }
}
