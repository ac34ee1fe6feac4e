/*
 * Builds a Material 3 snackbar whose action slot holds the secondary button and then the primary
 * one, both tinted with actionColor. A close icon appears only when withDismiss is set and a
 * primary exists, because that icon is built from the primary's action. Slots without content are
 * passed as null, so a snackbar with neither visual shows only its message.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SnackbarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import element.android.x.freiheit.R
import io.element.android.libraries.designsystem.components.button.ButtonVisuals

/** A message with up to two action buttons and, with [withDismiss], a close button that runs the primary action's dismissal. */
@Composable
fun Snackbar(
    text: String,
    modifier: Modifier = Modifier,
    primaryVisuals: ButtonVisuals? = null,
    secondaryVisuals: ButtonVisuals? = null,
    withDismiss: Boolean = false,
    shape: Shape = SnackbarDefaults.shape,
    containerColor: Color = SnackbarDefaults.color,
    contentColor: Color = SnackbarDefaults.contentColor,
    actionColor: Color = SnackbarDefaults.actionColor,
    dismissColor: Color = SnackbarDefaults.dismissActionContentColor,
) {
    androidx.compose.material3.Snackbar(
        modifier = modifier,
        action = if (primaryVisuals != null || secondaryVisuals != null) {
            {
                // This provider sits inside the slot, so it overrides whatever content color
                // Material sets around the action.
                CompositionLocalProvider(LocalContentColor provides actionColor) {
                    Row {
                        // Secondary comes first so that the primary ends up at the trailing end of
                        // the row.
                        secondaryVisuals?.Composable()
                        primaryVisuals?.Composable()
                    }
                }
            }
        } else {
            // Null rather than an empty lambda, so Material reserves no room for an action.
            null
        },
        dismissAction = if (withDismiss && primaryVisuals != null) {
            {
                CompositionLocalProvider(LocalContentColor provides dismissColor) {
                    // The close icon reuses primaryVisuals.action, which is why this branch
                    // requires a primary.
                    ButtonVisuals.Icon(ImageVector.vectorResource(R.drawable.ic_compound_close), stringResource(R.string.action_close), primaryVisuals.action).Composable()
                }
            }
        } else {
            null
        },
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
    ) {
        // Text is this package's wrapper, so the message takes the content color Material derives
        // from contentColor.
        Text(text)
    }
}
