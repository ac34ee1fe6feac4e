// Stand-in for screens that only recomposition lambdas call here: AdvancedSettingsState, AdvancedSettingsViewKt.
package io.element.android.features.preferences.impl.advanced

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class AdvancedSettingsState

object AdvancedSettingsViewKt {
    @JvmStatic
    fun AdvancedSettingsView(state: AdvancedSettingsState, onBackClick: () -> Unit, onPushHistoryClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
