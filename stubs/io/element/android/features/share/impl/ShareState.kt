// Stand-in for the share screen's state and events, which only the share view's merged lambda reads here.
package io.element.android.features.share.impl

class ShareState(val eventSink: (ShareEvent) -> Unit)

sealed interface ShareEvent {
    data object ClearError : ShareEvent
}
