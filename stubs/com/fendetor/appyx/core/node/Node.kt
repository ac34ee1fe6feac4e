// Stand-in for Appyx's Node and ParentNode (renamed com.fendetor.appyx, no registry serves it): a node with a lifecycle, and a parent that holds child entries.
package com.fendetor.appyx.core.node

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.fendetor.appyx.core.children.ChildEntry
import com.fendetor.appyx.core.navigation.NavKey
import kotlinx.coroutines.flow.MutableStateFlow

open class Node : LifecycleOwner {
    val nodeLifecycle = NodeLifecycle(this)

    override val lifecycle: Lifecycle
        get() = nodeLifecycle.lifecycleRegistry
}

class NodeLifecycle(owner: LifecycleOwner) {
    val lifecycleRegistry = LifecycleRegistry(owner)
}

open class ParentNode<NavTarget : Any> : Node() {
    val childNodeCreationManager = ChildNodeCreationManager<NavTarget>()

    fun childNode(navTarget: Any): Node? =
        childNodeCreationManager.painterBitmaps.value.values.firstOrNull { it.key.navTarget == navTarget }?.let { (it as? ChildEntry.Initialized)?.node }
}

/** The parent's child entries by key, as its navigation model adds and removes them. */
class ChildNodeCreationManager<NavTarget : Any> {
    val painterBitmaps = MutableStateFlow<Map<NavKey<NavTarget>, ChildEntry>>(emptyMap())
}
