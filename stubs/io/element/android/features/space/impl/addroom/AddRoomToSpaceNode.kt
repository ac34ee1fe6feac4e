// Stand-in for the add-room-to-space screen: a node holding its presenter, callback and state.
package io.element.android.features.space.impl.addroom

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$5`
import kotlinx.coroutines.flow.StateFlow

class AddRoomToSpaceNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var presenter: AddRoomToSpacePresenter
    lateinit var callback: `SpaceFlowNode$resolve$callback$5`
    lateinit var stateFlow: StateFlow<*>
}

class AddRoomToSpacePresenter
