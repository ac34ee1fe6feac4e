/*
 * Shows an error in a Material AlertDialog with a single confirm button and an optional title.
 */
package io.element.android.libraries.designsystem.components.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import element.android.x.freiheit.R
import io.element.android.libraries.designsystem.theme.components.Text

/** An error message with one button, which calls [onSubmit]; dismissing the dialog otherwise calls [onDismiss]. */
@Composable
fun ErrorDialog(
    content: String,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = stringResource(R.string.dialog_title_error),
    submitText: String = stringResource(R.string.action_ok),
    onDismiss: () -> Unit = onSubmit,
) {
    // onDismissRequest fires on back or on a tap outside. onDismiss defaults to onSubmit, so by
    // default dismissing acts like the button. A null title drops the title slot entirely.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onSubmit) { Text(submitText) } },
        modifier = modifier,
        title = title?.let { { Text(it) } },
        text = { Text(content) },
    )
}
