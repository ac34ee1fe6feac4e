// Stand-in for screens that only recomposition lambdas call here: OnBoardingViewKt.
package io.element.android.features.login.impl.screens.onboarding

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

object OnBoardingViewKt {
    @JvmStatic
    fun AddOtherAccountScaffold(header: ComposableLambda, content: ComposableLambda, onBackClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
