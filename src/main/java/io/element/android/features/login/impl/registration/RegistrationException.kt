/*
 * Separates the homeserver's registration refusals by kind so callers can react to each. Every
 * subclass keeps the server's message, and RateLimited also carries the optional retry delay in
 * milliseconds.
 */
package io.element.android.features.login.impl.registration

/** Why the homeserver refused a registration. */
sealed class RegistrationException(message: String?) : Exception(message) {
    class UsernameTaken(message: String?) : RegistrationException(message)

    class InvalidUsername(message: String?) : RegistrationException(message)

    class InvalidToken(message: String?) : RegistrationException(message)

    class Forbidden(message: String?) : RegistrationException(message)

    class RateLimited(message: String?, val retryAfterMs: Long?) : RegistrationException(message)

    class RegistrationDisabled(message: String?) : RegistrationException(message)
}
