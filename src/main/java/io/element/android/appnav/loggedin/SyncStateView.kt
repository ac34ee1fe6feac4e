package io.element.android.appnav.loggedin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import element.android.x.freiheit.R

/**
 * The sync indicator: nothing while [SyncIndicatorState.Hidden], else a label. The label is picked through the
 * first-commit switch table `SyncStateViewKt$WhenMappings`, which this file's own enum `when` would replace.
 */
@Composable
fun SyncStateView(syncState: SyncIndicatorState, modifier: Modifier = Modifier) {
    if (syncState == SyncIndicatorState.Hidden) return
    val text = when (`SyncStateViewKt$WhenMappings`.`$EnumSwitchMapping$0`[syncState.ordinal]) {
        1 -> stringResource(R.string.common_server_unreachable)
        else -> stringResource(R.string.common_syncing)
    }
    Text(text, modifier)
}
