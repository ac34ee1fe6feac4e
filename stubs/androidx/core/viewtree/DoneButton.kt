// Stand-in for androidx.core's viewtree package (Google Maven only), which R8 made the host of a done button: composes nothing.
package androidx.core.viewtree

import androidx.compose.runtime.Composer

@Suppress("UNUSED_PARAMETER")
fun DoneButton(onClick: () -> Unit, composer: Composer, changed: Int) {
}
