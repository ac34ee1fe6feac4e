// Stand-in for the space settings screen's top bar, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.space.impl.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object SpaceSettingsViewKt {
    @JvmStatic
    fun SpaceSettingsTopBar(onBackClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = Unit
}
