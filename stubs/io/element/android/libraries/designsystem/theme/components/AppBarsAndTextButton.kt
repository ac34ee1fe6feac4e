// Stand-in for the design system's top app bar, text button and button sizes, which here only recomposition lambdas call: compose nothing.
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

enum class ButtonSize { LargeLowPadding }

@Suppress("UNUSED_PARAMETER")
fun TopAppBar(
    title: Any?,
    modifier: Modifier?,
    navigationIcon: Any?,
    actions: Any?,
    windowInsets: Any?,
    colors: Any?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
}

@Suppress("UNUSED_PARAMETER")
fun TextButton(
    text: String,
    onClick: (() -> Unit)?,
    modifier: Modifier?,
    enabled: Boolean,
    size: ButtonSize?,
    showProgress: Boolean,
    destructive: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
}
