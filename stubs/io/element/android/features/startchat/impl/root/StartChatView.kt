// Stand-in for the start-chat screen's action button, which here only a recomposition lambda calls: composes nothing.
@file:JvmName("StartChatViewKt")

package io.element.android.features.startchat.impl.root

import androidx.compose.runtime.Composer

@Suppress("UNUSED_PARAMETER")
fun CreateRoomActionButton(iconRes: Int, text: String?, onClick: () -> Unit, composer: Composer, changed: Int) {
}
