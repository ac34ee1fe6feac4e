// Stand-in for the bug report flow's nodes (not in the build).
package io.element.android.features.rageshake.impl.bugreport

import com.fendetor.appyx.core.modality.BuildContext
import com.fendetor.appyx.core.node.Node
import com.fendetor.appyx.core.plugin.Plugin

class BugReportFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class BugReportNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
