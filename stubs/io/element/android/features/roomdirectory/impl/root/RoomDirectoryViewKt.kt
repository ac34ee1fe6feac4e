// Stand-in for the room directory screen's top bar, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.roomdirectory.impl.root

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object RoomDirectoryViewKt {
    @JvmStatic
    fun RoomDirectoryTopBar(onBackClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = Unit
}
