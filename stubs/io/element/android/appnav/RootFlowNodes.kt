// Stand-in for the root, logged-in and not-logged-in flows' nodes (not in the build).
package io.element.android.appnav

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import dev.zacsweers.metro.Provider
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import kotlin.reflect.KClass

/** The node factories of the graph that the flows build their children from; the root flow's host passes them. */
class NodeFactoriesPlugin(val nodeFactories: Map<KClass<*>, Any>) : Plugin

/** Builds the child node of [nodeClass] from the node factories this node was given, and hands them on. */
fun Node.createNode(nodeClass: KClass<out Node>, buildContext: BuildContext): Node {
    val bindings = plugins.filterIsInstance<NodeFactoriesPlugin>().single()
    return (bindings.nodeFactories.getValue(nodeClass) as AssistedNodeFactory).create(buildContext, listOf(bindings))
}

class RootFlowNode(buildContext: BuildContext, plugins: List<Plugin>) :
    ParentNode<RootFlowNode.NavTarget>(BackStack(NavTarget.NotLoggedInFlow, buildContext.savedStateMap), buildContext, plugins) {
    enum class NavTarget(val nodeClass: KClass<out Node>) {
        NotLoggedInFlow(NotLoggedInFlowNode::class),
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = createNode(navTarget.nodeClass, buildContext)
}

class LoggedInAppScopeFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class NotLoggedInFlowNode(buildContext: BuildContext, plugins: List<Plugin>) :
    ParentNode<NotLoggedInFlowNode.NavTarget>(BackStack(NavTarget.LoginFlow, buildContext.savedStateMap), buildContext, plugins) {
    enum class NavTarget(val nodeClass: KClass<out Node>) {
        LoginFlow(LoginFlowNode::class),
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = createNode(navTarget.nodeClass, buildContext)

    /** The inputs the node factories read. */
    class MetroFactory {
        lateinit var imageLoaderHolder: Provider<*>
        lateinit var analyticsColdStartWatcher: Provider<*>
    }
}
