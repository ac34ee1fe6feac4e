// Stand-in for the design system's back button, which here only recomposition lambdas call: composes nothing.
package io.element.android.libraries.designsystem.components.button

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

@Suppress("UNUSED_PARAMETER")
fun BackButton(
    changed: Int,
    defaults: Int,
    composer: Composer,
    modifier: Modifier?,
    imageVector: ImageVector?,
    contentDescription: String?,
    onClick: () -> Unit,
    enabled: Boolean,
) {
}
