// Stand-in for androidx.core's WindowCompat (Google Maven only), which R8 made the host of the knock requests list's top bar: composes nothing.
package androidx.core.view

import androidx.compose.runtime.Composer

object WindowCompat {
    @JvmStatic
    fun KnockRequestsListTopBar(onBackClick: () -> Unit, composer: Composer, changed: Int) = Unit
}
