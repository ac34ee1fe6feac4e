// Stand-in for the open-source licenses flow's node (not in the build).
package io.element.android.features.licenses.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class DependenciesFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
