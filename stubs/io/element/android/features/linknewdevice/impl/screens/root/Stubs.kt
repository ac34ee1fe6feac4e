// Stand-in for screens that only recomposition lambdas call here: LinkNewDeviceRootState, LinkNewDeviceRootViewKt.
package io.element.android.features.linknewdevice.impl.screens.root

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class LinkNewDeviceRootState

object LinkNewDeviceRootViewKt {
    @JvmStatic
    fun LinkNewDeviceRootView(state: LinkNewDeviceRootState, onBackClick: () -> Unit, onLinkClick: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
