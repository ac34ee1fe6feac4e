// Stand-in for the reset-identity password screen: a node with its inputs and presenter.
package io.element.android.features.securebackup.impl.reset.password

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class ResetIdentityPasswordNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    class Inputs(val handle: Any?) : Plugin

    var presenter: Any? = null
}
