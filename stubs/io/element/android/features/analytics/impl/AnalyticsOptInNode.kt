// Stand-in for the analytics opt-in screen's node (not in the build).
package io.element.android.features.analytics.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class AnalyticsOptInNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
