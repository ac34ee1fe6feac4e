package io.element.android.features.logout.impl

/** Signs a session out of its homeserver and forgets it on this device. */
interface LogoutUseCase {
    suspend fun logout(userId: String, ignoreSdkError: Boolean)

    suspend fun logoutAll(ignoreSdkError: Boolean)
}
