package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.UserId

/** One signed-in session. */
interface MatrixClient : AutoCloseable {
    val sessionId: UserId

    /**
     * Signs the session out of the homeserver. A failure of the SDK is thrown, unless [ignoreSdkError]: then the
     * session counts as signed out here all the same.
     */
    suspend fun logout(userId: UserId, ignoreSdkError: Boolean): LogoutResult
}

/** [backupOfRoomKeys]: the session's room keys are kept in a key backup on the homeserver. */
data class LogoutResult(
    val backupOfRoomKeys: Boolean,
)
