/*
 * Draws a heading icon as a 64 dp box with a subtle rounded background, with the icon centred in
 * it and tinted by the theme.
 */
package io.element.android.libraries.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon

/** An icon in a rounded square, heading a screen. */
object BigIcon {
    /**
     * The interface is sealed, so the when in invoke must cover every style; adding a style needs
     * a new branch there.
     */
    sealed interface Style {
        data class Default(val vectorIcon: ImageVector) : Style
    }

    @Composable
    operator fun invoke(style: Style, modifier: Modifier = Modifier) {
        // The background follows size, so it fills the 64 dp square; the icon's 16 dp padding on
        // each side leaves it 64 − 2×16 = 32 dp.
        Box(
            modifier = modifier.size(64.dp).background(ElementTheme.colors.bgSubtleSecondary, RoundedCornerShape(14.dp)),
            contentAlignment = Alignment.Center,
        ) {
            when (style) {
                is Style.Default -> Icon(imageVector = style.vectorIcon, contentDescription = null, modifier = Modifier.padding(16.dp), tint = ElementTheme.colors.iconSecondary)
            }
        }
    }
}
