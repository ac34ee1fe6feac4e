/*
 * Inputs the registration screen sends its presenter: edits of the three form fields, a submit,
 * and dismissing the last result.
 */
package io.element.android.features.login.impl.screens.register

sealed interface RegisterEvents {
    data class UsernameChanged(val username: String) : RegisterEvents

    data class PasswordChanged(val password: String) : RegisterEvents

    data class TokenChanged(val token: String) : RegisterEvents

    data object Submit : RegisterEvents

    data object ClearError : RegisterEvents
}
