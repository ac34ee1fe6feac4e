// Stand-in for the user row's join button, which here only a recomposition lambda calls: composes nothing.
package io.element.android.libraries.matrix.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object UserRowKt {
    @JvmStatic
    fun JoinButton(changed: Int, composer: Composer, modifier: Modifier?, onClick: (() -> Unit)?, flag: Boolean) = Unit
}
