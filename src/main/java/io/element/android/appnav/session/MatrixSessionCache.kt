package io.element.android.appnav.session

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.gallarel.rustcomponents.sdk.Client

/**
 * Keeps one client per signed-in user, restored from the stored session on first use; a closed client is
 * restored again.
 */
class MatrixSessionCache(
    private val sessionStore: DatabaseSessionStore,
    private val appCoroutineScope: CoroutineScope,
) : MatrixClientProvider {
    private val mutex = Mutex()
    private val clients = HashMap<UserId, RustMatrixClient>()

    override suspend fun getClient(userId: UserId): MatrixClient = mutex.withLock {
        clients[userId]?.takeUnless { it.isShuttingDown } ?: restore(userId).also { clients[userId] = it }
    }

    private fun restore(userId: UserId): RustMatrixClient {
        val session = sessionStore.getSession(userId.value) ?: throw IllegalStateException("No stored session for $userId")
        val scope = CoroutineScope(appCoroutineScope.coroutineContext + SupervisorJob(appCoroutineScope.coroutineContext.job))
        return RustMatrixClient(Client(session.userId), scope)
    }
}
