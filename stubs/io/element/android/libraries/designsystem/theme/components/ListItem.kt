// Stand-in for the design system's list item, which here only recomposition lambdas call: composes nothing.
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer
import io.element.android.libraries.designsystem.components.list.ListItemContent

@Suppress("UNUSED_PARAMETER")
fun ListItem(
    modifier: Any?,
    supportingContent: Any?,
    leadingContent: ListItemContent?,
    trailingContent: Any?,
    style: Any?,
    enabled: Boolean,
    alwaysClickable: Boolean,
    onClick: (() -> Unit)?,
    headlineContent: (Composer, Int) -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
}
