// Stand-in for screens that only recomposition lambdas call here: DeclineAndBlockState, DeclineAndBlockViewKt.
package io.element.android.features.invite.impl.declineandblock

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class DeclineAndBlockState

object DeclineAndBlockViewKt {
    @JvmStatic
    fun DeclineAndBlockView(state: DeclineAndBlockState, onBackClick: () -> Unit, onDone: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
