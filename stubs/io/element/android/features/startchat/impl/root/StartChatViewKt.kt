// Stand-in for the start-chat screen's top bar and action button, which here only recomposition lambdas call: compose nothing.
package io.element.android.features.startchat.impl.root

import androidx.compose.runtime.Composer

object StartChatViewKt {
    @JvmStatic
    fun CreateRoomRootViewTopBar(onBackClick: () -> Unit, composer: Composer, changed: Int) = Unit

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CreateRoomActionButton(iconRes: Int, text: String?, onClick: () -> Unit, composer: Composer, changed: Int) = Unit
}
