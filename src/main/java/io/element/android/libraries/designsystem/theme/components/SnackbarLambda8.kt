/*
 * Holds the arguments of one Snackbar call as fields, so the call can travel as a plain composable
 * lambda and run later. Invoking it forwards each field unchanged to Snackbar.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import io.element.android.libraries.designsystem.components.button.ButtonVisuals

internal class SnackbarLambda8(
    private val text: String,
    private val modifier: Modifier,
    private val primaryVisuals: ButtonVisuals,
    private val secondaryVisuals: ButtonVisuals?,
    private val withDismiss: Boolean,
    private val shape: Shape,
    private val containerColor: Color,
    private val contentColor: Color,
    private val actionColor: Color,
    private val dismissColor: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by name, so the field order need not match Snackbar's parameter
        // order; a null secondaryVisuals is forwarded as is.
        Snackbar(
            text = text,
            modifier = modifier,
            primaryVisuals = primaryVisuals,
            secondaryVisuals = secondaryVisuals,
            withDismiss = withDismiss,
            shape = shape,
            containerColor = containerColor,
            contentColor = contentColor,
            actionColor = actionColor,
            dismissColor = dismissColor
        )
    }
}
