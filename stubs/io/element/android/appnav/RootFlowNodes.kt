// Stand-in for the root, logged-in and not-logged-in flows' nodes (not in the build).
package io.element.android.appnav

import com.fendetor.appyx.core.modality.BuildContext
import com.fendetor.appyx.core.node.Node
import com.fendetor.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Provider

class RootFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class LoggedInAppScopeFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class NotLoggedInFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    /** The inputs the node factories read. */
    class MetroFactory {
        lateinit var imageLoaderHolder: Provider<*>
        lateinit var analyticsColdStartWatcher: Provider<*>
    }
}
