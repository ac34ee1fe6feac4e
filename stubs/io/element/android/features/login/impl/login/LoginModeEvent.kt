// Stand-in for the login-mode screen's events (the login screens are not in the build): the submit event a lambda reads.
package io.element.android.features.login.impl.login

sealed interface LoginModeEvent {
    data class Submit(val homeserverUrl: String) : LoginModeEvent
}
