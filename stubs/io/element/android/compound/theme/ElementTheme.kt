// Stand-in for the maker's design tokens (compound): the theme colours the screens read, taken from the Material 3 theme, and the type scale.
package io.element.android.compound.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import io.element.android.compound.tokens.generated.TypographyTokens

object ElementTheme {
    @JvmField
    val typography = TypographyTokens

    @JvmStatic
    val colors: SemanticColors
        @Composable get() = MaterialTheme.colorScheme.let {
            SemanticColors(
                iconPrimary = it.onSurface,
                iconSecondary = it.onSurfaceVariant,
                textPrimary = it.onSurface,
                bgSubtleSecondary = it.surfaceVariant,
                textSecondary = it.onSurfaceVariant,
            )
        }
}

data class SemanticColors(
    @get:JvmName("getIconPrimary") val iconPrimary: Color,
    val iconSecondary: Color,
    val textPrimary: Color,
    val bgSubtleSecondary: Color,
    val textSecondary: Color,
)
