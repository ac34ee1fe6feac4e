package io.element.android.libraries.designsystem.components.async

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import element.android.x.freiheit.R
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog

/**
 * Shows what an action's state asks for: a progress dialog while it runs, the [confirmationDialog] while it waits
 * for the user's confirmation, an error dialog when it failed (its button retries when [onRetry] is given, else
 * dismisses; back or a tap outside dismisses); a success
 * is handed to [onSuccess] once.
 */
@Composable
fun <T> AsyncActionView(
    async: AsyncAction<T>,
    onSuccess: (T) -> Unit,
    onErrorDismiss: () -> Unit,
    confirmationDialog: (@Composable () -> Unit)? = null,
    progressDialog: @Composable () -> Unit = { ProgressDialog() },
    errorTitle: ((Throwable) -> String)? = null,
    errorMessage: (Throwable) -> String = { it.message ?: it.toString() },
    onRetry: (() -> Unit)? = null,
) {
    when (async) {
        AsyncAction.Uninitialized -> Unit
        AsyncAction.Loading -> progressDialog()
        is AsyncAction.Confirming -> confirmationDialog?.invoke()
        is AsyncAction.Failure -> ErrorDialog(
            content = errorMessage(async.error),
            onSubmit = onRetry ?: onErrorDismiss,
            title = errorTitle?.invoke(async.error) ?: stringResource(R.string.dialog_title_error),
            submitText = stringResource(if (onRetry != null) R.string.action_retry else R.string.action_ok),
            onDismiss = onErrorDismiss,
        )
        is AsyncAction.Success -> LaunchedEffect(async) { onSuccess(async.data) }
    }
}
