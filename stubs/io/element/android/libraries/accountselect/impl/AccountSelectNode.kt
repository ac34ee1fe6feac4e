// Stand-in for the account-selection screen: a node holding its presenter and callback.
package io.element.android.libraries.accountselect.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.appnav.`RootFlowNode$resolve$callback$4`

class AccountSelectNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    var presenter: Any? = null
    lateinit var callback: `RootFlowNode$resolve$callback$4`
}
