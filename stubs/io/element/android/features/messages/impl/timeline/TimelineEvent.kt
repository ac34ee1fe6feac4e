// Stand-in for the timeline screen's events, which here only a lambda's argument cast names.
package io.element.android.features.messages.impl.timeline

sealed interface TimelineEvent {
    sealed interface TimelineItemEvent : TimelineEvent
}
