/*
 * Lays out a screen header: a big icon, then a title and an optional subtitle, all centred
 * horizontally across the full width the modifier allows.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.BigIcon
import io.element.android.libraries.designsystem.theme.components.Text

/** A big icon above a centred title and subtitle. */
@Composable
fun IconTitleSubtitleMolecule(
    title: String,
    subtitle: String?,
    iconStyle: BigIcon.Style,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is applied after the caller's modifier, so the column spans whatever width is
    // left to it, and the horizontal centring is measured against that width.
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        BigIcon(style = iconStyle)
        Spacer(Modifier.height(16.dp))
        Text(text = title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        // A null subtitle drops both the text and its 8 dp spacer, so the title ends the column.
        if (subtitle != null) {
            Spacer(Modifier.height(8.dp))
            Text(text = subtitle, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        }
    }
}
