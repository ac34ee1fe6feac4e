// Stand-in for the manage-authorised-spaces screen's state and events, which here only a list-item lambda uses: the event sink and the toggle of one space.
package io.element.android.features.securityandprivacy.impl.manageauthorizedspaces

class ManageAuthorizedSpacesState {
    var eventSink: ((ManageAuthorizedSpacesEvent) -> Unit)? = null
}

sealed interface ManageAuthorizedSpacesEvent {
    class ToggleSpace : ManageAuthorizedSpacesEvent {
        lateinit var roomId: String
    }
}
