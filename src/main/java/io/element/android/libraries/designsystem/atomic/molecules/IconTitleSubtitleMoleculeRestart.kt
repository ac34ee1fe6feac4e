@file:Suppress("UNCHECKED_CAST")

package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.BigIcon

/** The form a recomposition lambda calls, with the composer and flags given; the molecule here has no use for [enabled]. */
@Suppress("UNUSED_PARAMETER")
fun IconTitleSubtitleMolecule(
    title: String, subtitle: String?, iconStyle: BigIcon.Style, modifier: Modifier, enabled: Boolean,
    composer: Composer, changed: Int, defaults: Int,
) {
    val content: @Composable () -> Unit = { IconTitleSubtitleMolecule(title, subtitle, iconStyle, modifier) }
    erased<(Composer, Int) -> Unit>(content).invoke(composer, changed)
}

/** A composable lambda may not report the arity a cast to a function type checks. */
private fun <T> erased(value: Any?): T = value as T
