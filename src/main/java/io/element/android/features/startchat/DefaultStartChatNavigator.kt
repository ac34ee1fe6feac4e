package io.element.android.features.startchat

import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.libraries.architecture.overlay.Overlay
import io.element.android.libraries.matrix.api.core.RoomId

/** Moves the start-chat flow on its back stack and overlay; opening a room goes to the parent flow. */
class DefaultStartChatNavigator : Plugin {
    lateinit var backstack: BackStack<StartChatFlowNode.NavTarget>
    lateinit var overlay: Overlay<StartChatFlowNode.NavTarget>
    lateinit var openRoom: (RoomId) -> Unit
    lateinit var openRoomDirectory: () -> Unit
}
