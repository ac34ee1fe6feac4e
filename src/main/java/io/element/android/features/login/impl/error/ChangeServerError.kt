package io.element.android.features.login.impl.error

/** Why the chosen homeserver cannot be used. */
sealed class ChangeServerError : Throwable() {
    /** The server offers no way in that this screen supports. */
    data object UnsupportedServer : ChangeServerError()
}
