/*
 * Wraps a ButtonVisuals in a composable lambda; invoking it renders the visuals by calling their
 * Composable function.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import io.element.android.libraries.designsystem.components.button.ButtonVisuals

internal class SnackbarLambda5(
    private val visuals: ButtonVisuals,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        visuals.Composable()
    }
}
