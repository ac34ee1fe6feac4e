// Stand-in for the signed-out screen's footer, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.signedout.impl

import androidx.compose.runtime.Composer

object SignedOutViewKt {
    @JvmStatic
    fun SignedOutFooter(onClick: () -> Unit, composer: Composer, changed: Int) = Unit
}
