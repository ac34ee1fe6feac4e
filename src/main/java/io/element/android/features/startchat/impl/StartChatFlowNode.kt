package io.element.android.features.startchat.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import dev.zacsweers.metro.Provider
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.startchat.DefaultStartChatNavigator
import io.element.android.libraries.architecture.BaseFlowNode

/** Starting a chat: the root screen, joining by address and creating a room. */
class StartChatFlowNode(
    backStack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode<StartChatFlowNode.NavTarget>(backStack, buildContext, plugins) {
    sealed interface NavTarget {
        data object Root : NavTarget
    }

    lateinit var createRoomEntryPoint: DefaultCreateRoomEntryPoint
    lateinit var navigator: DefaultStartChatNavigator

    /** Merged factory: the provider [io.element.android.features.share.impl.ShareNodeAssistedFactory.Impl] reads for the ids that take it. */
    class MetroFactory {
        lateinit var createRoomEntryPoint: Provider<*>
    }
}
