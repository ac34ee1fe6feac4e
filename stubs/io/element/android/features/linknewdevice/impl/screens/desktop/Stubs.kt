// Stand-in for screens that only recomposition lambdas call here: DesktopNoticeState, DesktopNoticeViewKt.
package io.element.android.features.linknewdevice.impl.screens.desktop

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class DesktopNoticeState

object DesktopNoticeViewKt {
    @JvmStatic
    fun DesktopNoticeView(state: DesktopNoticeState, onBackClick: () -> Unit, onContinue: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
