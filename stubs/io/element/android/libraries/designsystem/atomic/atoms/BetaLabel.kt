// Stand-in for the design system's room-preview description atom (R8 facade BetaLabelKt), which here only a recomposition lambda calls.
@file:JvmName("BetaLabelKt")

package io.element.android.libraries.designsystem.atomic.atoms

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.theme.components.Text

@Composable
fun RoomPreviewDescriptionAtom(description: String, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE) {
    Text(description, modifier = modifier, maxLines = maxLines)
}
