// Stand-in for androidx.core (Google Maven only), which R8 made the host of the link-new-device error screen.
package androidx.core.viewtree

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType

object ViewTree {
    @JvmStatic
    fun ErrorView(errorScreenType: ErrorScreenType, onRetry: () -> Unit, onCancel: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
