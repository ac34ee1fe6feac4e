// Stand-in for the logged-in flow's node (not in the build): the room target its children are keyed by.
package io.element.android.appnav

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias

class LoggedInFlowNode(buildContext: BuildContext, plugins: List<Plugin>) :
    ParentNode<LoggedInFlowNode.NavTarget>(null, buildContext, plugins) {
    sealed interface NavTarget {
        /** A room's flow, opened on [initialElement] (a target of the room flow's node). */
        data class Room(val roomIdOrAlias: RoomIdOrAlias, val initialElement: Any) : NavTarget
    }
}
