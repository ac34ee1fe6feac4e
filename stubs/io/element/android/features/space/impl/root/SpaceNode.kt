// Stand-in for the space root screen: a node holding its presenter, client, space room list, invite view and callback.
package io.element.android.features.space.impl.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$2`

class SpaceNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    var presenter: Any? = null
    var matrixClient: Any? = null
    var spaceRoomList: Any? = null
    var acceptDeclineInviteView: Any? = null
    lateinit var callback: `SpaceFlowNode$resolve$callback$2`
}
