/*
 * Describes an action button as data, either a text or an icon, and each kind can draw itself
 * through its Composable method.
 */
package io.element.android.libraries.designsystem.components.button

import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text

/** How an action button of a component looks: a text or an icon; a click runs [action]. */
sealed interface ButtonVisuals {
    /**
     * Both kinds share this property, so callers can read the click handler without knowing which
     * kind they hold.
     */
    val action: () -> Unit

    @Composable
    fun Composable()

    /**
     * As data classes, equality also compares action, and lambdas are equal only when they are the
     * same object.
     */
    data class Text(val text: String, override val action: () -> Unit) : ButtonVisuals {
        @Composable
        override fun Composable() {
            TextButton(onClick = action) { Text(text) }
        }
    }

    data class Icon(val imageVector: ImageVector, val contentDescription: String?, override val action: () -> Unit) : ButtonVisuals {
        @Composable
        override fun Composable() {
            IconButton(onClick = action) { Icon(imageVector = imageVector, contentDescription = contentDescription) }
        }
    }
}
