package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.impl.roomlist.RustRoomListService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.gallarel.rustcomponents.sdk.Client

/** The signed-in session over the SDK's [innerClient]: its account data and sync state. */
class RustMatrixClient(
    val innerClient: Client,
    val sessionCoroutineScope: CoroutineScope,
) {
    val roomListService = RustRoomListService(innerClient)

    /** True once the session's scope has been cancelled (sign-out, or the client closed). */
    val isShuttingDown: Boolean get() = !sessionCoroutineScope.isActive

    suspend fun getAccountData(eventType: String): Result<String?> = runCatching { innerClient.accountData(eventType) }

    suspend fun setAccountData(eventType: String, content: String): Result<Unit> =
        runCatching { innerClient.setAccountData(eventType, content) }
}
