package io.element.android.libraries.sessionstorage.api

/** Whether a session is signed in; the root flow shows the logged-in flow of [LoggedIn], else the not-logged-in flow. */
sealed interface LoggedInState {
    data class LoggedIn(val sessionId: String, val isTokenValid: Boolean) : LoggedInState

    data object NotLoggedIn : LoggedInState
}
