// Stand-in for screens that only recomposition lambdas call here: ChangeServerState, ChangeServerViewKt.
package io.element.android.features.login.impl.changeserver

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ChangeServerState

object ChangeServerViewKt {
    @JvmStatic
    fun ChangeServerView(state: ChangeServerState, onLearnMoreClick: () -> Unit, onSuccess: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
