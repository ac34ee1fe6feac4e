// Stand-in for screens that only recomposition lambdas call here: LogoutState, LogoutViewKt.
package io.element.android.features.logout.impl

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Both views here have empty bodies and draw nothing, unlike the app's logout screen.
 */
class LogoutState

object LogoutViewKt {
    @JvmStatic
    fun Buttons(scope: ColumnScope, state: LogoutState, onChangeRecoveryKeyClick: () -> Unit, onLogoutClick: () -> Unit, composer: Composer, changed: Int) = Unit

    @JvmStatic
    fun LogoutView(state: LogoutState, onChangeRecoveryKeyClick: () -> Unit, onBackClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
