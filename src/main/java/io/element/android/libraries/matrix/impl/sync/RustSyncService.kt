package io.element.android.libraries.matrix.impl.sync

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import org.matrix.rustcomponents.sdk.Client
import org.matrix.rustcomponents.sdk.SyncServiceState

/** The session's sync service over the SDK client. */
class RustSyncService(
    private val innerClient: Client,
) {
    private val mutableSyncState = MutableStateFlow(SyncServiceState.IDLE)

    /** Idle until [startSync]; running once the client synced with its homeserver, error when that failed. */
    val syncState: StateFlow<SyncServiceState> = mutableSyncState

    /** Starts the sync loop: the client syncs now and keeps each later account-data change in sync. */
    suspend fun startSync() {
        mutableSyncState.value = try {
            withContext(Dispatchers.IO) {
                innerClient.isSyncing = true
                innerClient.sync()
            }
            SyncServiceState.RUNNING
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SyncServiceState.ERROR
        }
    }
}
