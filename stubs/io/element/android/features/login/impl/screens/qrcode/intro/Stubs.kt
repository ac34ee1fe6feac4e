// Stand-in for screens that only recomposition lambdas call here: QrCodeIntroState, QrCodeIntroViewKt.
package io.element.android.features.login.impl.screens.qrcode.intro

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class QrCodeIntroState

object QrCodeIntroViewKt {
    @JvmStatic
    fun QrCodeIntroView(state: QrCodeIntroState, onBackClick: () -> Unit, onContinue: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
