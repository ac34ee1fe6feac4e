// Stand-in for the design system's badge row, which here only a recomposition lambda calls: composes nothing.
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

@Suppress("UNUSED_PARAMETER")
fun MatrixBadgeRowMolecule(items: ImmutableList<*>, modifier: Modifier, composer: Composer, changed: Int) {
}
