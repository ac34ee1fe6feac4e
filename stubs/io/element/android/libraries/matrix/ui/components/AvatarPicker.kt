// Stand-in for the avatar picker, which here only a recomposition lambda calls: its state and a view composing nothing.
package io.element.android.libraries.matrix.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class AvatarPickerState

@Suppress("UNUSED_PARAMETER")
fun AvatarPickerView(
    state: AvatarPickerState, modifier: Modifier, onClick: () -> Unit, contentDescription: String, enabled: Boolean,
    composer: Composer, changed: Int, defaults: Int,
) {
}
