// Stand-in for the maker's design tokens (compound): the theme colours the screens read, taken from the Material 3 theme.
package io.element.android.compound.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ElementTheme {
    val colors: SemanticColors
        @Composable get() = MaterialTheme.colorScheme.let {
            SemanticColors(
                iconSecondary = it.onSurfaceVariant,
                textPrimary = it.onSurface,
                bgSubtleSecondary = it.surfaceVariant,
                textSecondary = it.onSurfaceVariant,
                textCriticalPrimary = it.error,
            )
        }
}

data class SemanticColors(
    val iconSecondary: Color,
    val textPrimary: Color,
    val bgSubtleSecondary: Color,
    val textSecondary: Color,
    val textCriticalPrimary: Color,
)
