// Stand-in for the design system's onboarding page, which here only a recomposition lambda calls: composes nothing.
package io.element.android.libraries.designsystem.atomic.pages

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Suppress("UNUSED_PARAMETER")
fun OnBoardingPage(
    modifier: Modifier, enabled: Boolean, contentAlignment: Alignment.Horizontal, footer: (Any?, Any?) -> Any?,
    content: (Any?, Any?) -> Any?, composer: Composer, changed: Int, defaults: Int,
) {
}
