// Stand-in for the leave-space screen: a node holding its leave handle, presenter and callback.
package io.element.android.features.space.impl.leave

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$1`
import io.element.android.libraries.matrix.impl.spaces.RustLeaveSpaceHandle

class LeaveSpaceNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var leaveSpaceHandle: RustLeaveSpaceHandle
    var presenter: Any? = null
    lateinit var callback: `SpaceFlowNode$resolve$callback$1`
}
