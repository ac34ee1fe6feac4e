package io.element.android.libraries.sessionstorage.api

/** Whether a session is signed in; the root flow shows the not-logged-in flow for [NotLoggedIn]. */
sealed interface LoggedInState {
    data object NotLoggedIn : LoggedInState

    data class LoggedIn(val sessionId: String, val isTokenValid: Boolean) : LoggedInState
}
