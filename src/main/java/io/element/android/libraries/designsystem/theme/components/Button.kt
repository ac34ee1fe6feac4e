/*
 * Wraps the Material 3 filled button and puts a spinner and an 8 dp gap before its label while
 * showProgress is set; the button keeps its enabled look during that time because only the click
 * is dropped.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A filled button; with [showProgress] it shows a spinner before its text and ignores clicks. */
@Composable
fun Button(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showProgress: Boolean = false,
) {
    // Clicks are filtered here instead of passing enabled = false, so the button keeps its normal
    // colours while the spinner shows; enabled still blocks clicks through Material.
    androidx.compose.material3.Button(onClick = { if (!showProgress) onClick() }, modifier = modifier, enabled = enabled) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (showProgress) {
                // LocalContentColor is the content color Material provides inside the button, so
                // the spinner matches the label in either state.
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
            }
            Text(text)
        }
    }
}
