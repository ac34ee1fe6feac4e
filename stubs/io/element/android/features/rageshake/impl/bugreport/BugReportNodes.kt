// Stand-in for the bug report flow's nodes (not in the build).
package io.element.android.features.rageshake.impl.bugreport

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class BugReportFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class BugReportNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
