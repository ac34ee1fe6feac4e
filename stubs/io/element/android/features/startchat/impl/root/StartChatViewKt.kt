// Stand-in for the start-chat screen's top bar, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.startchat.impl.root

import androidx.compose.runtime.Composer

object StartChatViewKt {
    @JvmStatic
    fun CreateRoomRootViewTopBar(onBackClick: () -> Unit, composer: Composer, changed: Int) = Unit
}
