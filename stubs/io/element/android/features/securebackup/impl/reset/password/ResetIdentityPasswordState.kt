// Stand-in for the reset-identity password screen's state and events, which only the share view's merged lambda reads here.
package io.element.android.features.securebackup.impl.reset.password

class ResetIdentityPasswordState(val eventSink: (ResetIdentityPasswordEvent) -> Unit)

sealed interface ResetIdentityPasswordEvent {
    data object DismissError : ResetIdentityPasswordEvent
}
