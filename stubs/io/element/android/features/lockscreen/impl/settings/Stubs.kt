// Stand-in for screens that only recomposition lambdas call here: LockScreenSettingsState, LockScreenSettingsViewKt.
package io.element.android.features.lockscreen.impl.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class LockScreenSettingsState

object LockScreenSettingsViewKt {
    @JvmStatic
    fun LockScreenSettingsView(state: LockScreenSettingsState, onChangePinClick: () -> Unit, onBackClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
