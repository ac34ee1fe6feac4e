// Stand-in for the classic-app login flow's node (not in the build).
package io.element.android.features.login.impl.screens.classic

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class ClassicFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
