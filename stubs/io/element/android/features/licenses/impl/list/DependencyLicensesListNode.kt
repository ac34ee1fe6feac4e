// Stand-in for the license list screen's node (not in the build).
package io.element.android.features.licenses.impl.list

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class DependencyLicensesListNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
