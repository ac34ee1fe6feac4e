// Stand-in for Appyx's Node and ParentNode (renamed com.bumble.appyx, no registry serves it): a node with a lifecycle and plugins, and a parent whose child entries follow its navigation model.
package com.bumble.appyx.core.node

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bumble.appyx.core.children.ChildEntry
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import kotlinx.coroutines.flow.MutableStateFlow

open class Node(
    val buildContext: BuildContext = BuildContext(),
    val plugins: List<Plugin> = emptyList(),
) : LifecycleOwner {
    val nodeLifecycle = NodeLifecycle(this)

    /** The node that resolved this one, set when it becomes a child. */
    var parent: ParentNode<*>? = null

    /** Leaves this node: its parent pops its back stack, or, when there is nothing to pop, leaves in turn. */
    open fun navigateUp(): Boolean {
        val parent = parent ?: return false
        return (parent.navModel as? BackStack<*>)?.pop() == true || parent.navigateUp()
    }

    override val lifecycle: Lifecycle
        get() = nodeLifecycle.lifecycleRegistry
}

class NodeLifecycle(owner: LifecycleOwner) {
    val lifecycleRegistry = LifecycleRegistry(owner)
}

open class ParentNode<NavTarget : Any>(
    val navModel: NavModel<NavTarget>? = null,
    buildContext: BuildContext = BuildContext(),
    plugins: List<Plugin> = emptyList(),
) : Node(buildContext, plugins) {
    val childNodeCreationManager = ChildNodeCreationManager<NavTarget>()

    init {
        navModel?.onChange = ::syncChildren
    }

    /** Builds the node of a target the navigation model adds. */
    open fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = Node(buildContext)

    /** Brings the child entries in line with the navigation model: new keys get a node, removed keys lose theirs. */
    fun syncChildren() {
        val keys = navModel?.state?.value ?: return
        val entries = childNodeCreationManager.painterBitmaps
        val old = entries.value
        entries.value = keys.associateWith { key ->
            old[key] ?: ChildEntry.Initialized(key, resolve(key.navTarget, BuildContext()).also { it.parent = this })
        }
    }

    fun childNode(navTarget: Any): Node? {
        syncChildren()
        return childNodeCreationManager.painterBitmaps.value.values.firstOrNull { it.key.navTarget == navTarget }?.let { (it as? ChildEntry.Initialized)?.node }
    }
}

/** The parent's child entries by key, as its navigation model adds and removes them. */
class ChildNodeCreationManager<NavTarget : Any> {
    val painterBitmaps = MutableStateFlow<Map<NavKey<NavTarget>, ChildEntry>>(emptyMap())
}
