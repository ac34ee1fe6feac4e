package io.element.android.appnav.loggedin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.matrix.rustcomponents.sdk.SyncServiceState

/** The logged-in flow of one session: it starts the session's send queues and shows the sync indicator's state. */
class LoggedInFlow(val sendQueues: SendQueues, coroutineScope: CoroutineScope) {
    /** Syncing until the sync service runs, hidden while it runs or after it stopped, server unreachable when it fails. */
    val syncIndicatorState: StateFlow<SyncIndicatorState> = sendQueues.syncService.syncState
        .map { state ->
            when (state) {
                SyncServiceState.IDLE -> SyncIndicatorState.Syncing
                SyncServiceState.RUNNING, SyncServiceState.TERMINATED -> SyncIndicatorState.Hidden
                SyncServiceState.ERROR, SyncServiceState.OFFLINE -> SyncIndicatorState.ServerUnreachable
            }
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, SyncIndicatorState.Syncing)

    init {
        // Starting the send queues starts the sync service they hold.
        coroutineScope.launch { sendQueues.syncService.startSync() }
    }

    @Composable
    fun View(modifier: Modifier = Modifier) {
        SyncStateView(syncIndicatorState.collectAsState().value, modifier)
    }
}
