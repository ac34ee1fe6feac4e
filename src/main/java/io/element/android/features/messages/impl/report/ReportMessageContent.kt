/*
 * Draws the report-message screen: a top bar with a title and a back arrow that calls onBackClick,
 * and a scrolling body. The body shows a reason field, an explanation, a block-user switch and a
 * send button. The field and the switch show state.reason and state.blockUser, and their changes
 * go to handlers built from state. The send button clears focus and then sends Report to
 * state.eventSink. While isLoading is true, the field, the switch and the button are disabled and
 * the button shows progress.
 */
package io.element.android.features.messages.impl.report

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import element.android.x.freiheit.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextField

/**
 * TopAppBar is experimental Material 3 API, so the opt-in is needed for this call to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportMessageTopBar(onBackClick: () -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.screen_report_content_title)) },
        navigationIcon = {
            Box(Modifier.padding(12.dp).clickable(role = Role.Button, onClick = onBackClick)) {
                Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_compound_arrow_left), contentDescription = stringResource(R.string.action_back))
            }
        },
    )
}

/** The reason field, the block-user switch and the send button. Edits and the send go to the state's event sink. */
@Composable
fun ReportMessageBody(padding: PaddingValues, state: ReportMessageState, isLoading: Boolean, focusManager: FocusManager) {
    val onReasonChange = `ReportMessageViewKt$$ExternalSyntheticLambda0`(0).also { it.`f$0` = state }
    val onBlockUserChange = `ReportMessageViewKt$$ExternalSyntheticLambda0`(1).also { it.`f$0` = state }
    // The scaffold padding is applied outside the scroll and the 16dp padding inside it, so the
    // 16dp margin scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        // With minLines = 3 the field stays three lines tall even when the reason is empty.
        TextField(
            value = state.reason,
            onValueChange = { onReasonChange.invoke(it) },
            placeholder = stringResource(R.string.screen_report_content_hint),
            enabled = !isLoading,
            minLines = 3,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.screen_report_content_explanation),
            style = MaterialTheme.typography.bodySmall,
            color = ElementTheme.colors.textSecondary,
        )
        Spacer(Modifier.height(24.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width the switch does not need, which keeps
            // the switch at the row's end.
            Column(Modifier.weight(1f)) {
                Text(text = stringResource(R.string.screen_report_content_block_user), style = MaterialTheme.typography.bodyLarge)
                Text(
                    text = stringResource(R.string.screen_report_content_block_user_hint),
                    style = MaterialTheme.typography.bodySmall,
                    color = ElementTheme.colors.textSecondary,
                )
            }
            Switch(checked = state.blockUser, onCheckedChange = { onBlockUserChange.invoke(it) }, enabled = !isLoading)
        }
        Spacer(Modifier.height(24.dp))
        // Focus is cleared with force before Report is sent, so the keyboard closes before the
        // request starts.
        Button(
            text = stringResource(R.string.action_send),
            onClick = {
                focusManager.clearFocus(force = true)
                state.eventSink.invoke(`ReportMessageEvent$Report`.INSTANCE)
            },
            enabled = !isLoading,
            showProgress = isLoading,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
