package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.api.LogoutResult
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientException
import timber.log.Timber

/** The signed-in session over the SDK's [innerClient]. */
class RustMatrixClient(
    val innerClient: Client,
    val sessionCoroutineScope: CoroutineScope,
) : MatrixClient {
    override val sessionId: UserId = UserId(innerClient.userId)

    /** True once the session's scope has been cancelled (sign-out, or the client closed). */
    val isShuttingDown: Boolean get() = !sessionCoroutineScope.isActive

    override suspend fun logout(userId: UserId, ignoreSdkError: Boolean): LogoutResult {
        val backupOfRoomKeys = runCatching { innerClient.backupExistsOnServer() }.getOrDefault(false)
        try {
            innerClient.logout()
        } catch (e: ClientException) {
            if (!ignoreSdkError) throw e
            Timber.e(e, "Logout of $userId failed on the homeserver; signed out here all the same")
        }
        return LogoutResult(backupOfRoomKeys = backupOfRoomKeys)
    }

    override fun close() {
        sessionCoroutineScope.cancel()
        innerClient.close()
    }
}
