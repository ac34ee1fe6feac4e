// Stand-in for the app developer settings screen's node (not in the build).
package io.element.android.features.preferences.impl.developer.appsettings

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class AppDeveloperSettingsNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
