/*
 * Draws a progress indicator as a full-size overlay inside the current layout, not as a separate
 * dialog window.
 */
package io.element.android.libraries.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A spinner over a dimmed screen. */
@Composable
fun ProgressDialog() {
    // Black at 30% alpha dims the content beneath; fillMaxSize covers only the space the parent
    // gives.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)), contentAlignment = Alignment.Center) {
        // The background comes before the padding, so the 24 dp padding lies inside the rounded
        // surface card.
        Box(Modifier.background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp)).padding(24.dp)) {
            CircularProgressIndicator()
        }
    }
}
