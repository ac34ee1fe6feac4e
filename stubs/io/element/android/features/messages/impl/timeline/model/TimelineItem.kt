// Stand-in for the timeline item model that only recomposition lambdas read here.
package io.element.android.features.messages.impl.timeline.model

sealed interface TimelineItem {
    class Virtual : TimelineItem
}
