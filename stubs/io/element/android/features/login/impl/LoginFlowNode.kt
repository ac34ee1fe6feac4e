// Stand-in for the login flow's node (not in the build).
package io.element.android.features.login.impl

import com.fendetor.appyx.core.modality.BuildContext
import com.fendetor.appyx.core.node.Node
import com.fendetor.appyx.core.plugin.Plugin

class LoginFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
