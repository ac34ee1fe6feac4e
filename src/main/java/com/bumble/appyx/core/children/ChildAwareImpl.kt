/*
 * Tracks a node's children as a StateFlow of entries and passes the non-null nodes to
 * ChildAwareCallbackInfo callbacks. init must run first because it assigns both lateinit fields;
 * for a ParentNode it also starts collection in the lifecycle's coroutine scope.
 */
package com.bumble.appyx.core.children

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.coroutineScope
import com.bumble.appyx.core.children.getNodeOrNull
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.NodeReadyObserver
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ChildAwareImpl : NodeReadyObserver<Node> {

    /**
     * Read again on each emission, so callbacks added later are included.
     */
    var callbacks: ArrayList<ChildAwareCallbackInfo> = ArrayList()

    lateinit var lifecycle: LifecycleRegistry

    lateinit var children: StateFlow<Map<*, ChildEntry>>

    override fun init(node: Node) {
        this.lifecycle = node.nodeLifecycle.lifecycleRegistry
        val coroutineScope = lifecycle.coroutineScope
        if (node is ParentNode<*>) {
            children = node.childNodeCreationManager.painterBitmaps
            coroutineScope.launch { observeChanges() }
        } else {
            // A non-parent node gets an empty flow and no collector, so callbacks only ever see an
            // empty list.
            children = MutableStateFlow(emptyMap<Any?, ChildEntry>())
        }
    }

    // Passes the current child nodes to every registered callback whenever the children change.
    private suspend fun observeChanges() {
        children
            .map { entries -> entries.values.mapNotNull { it.getNodeOrNull() } }
            .collect { nodes ->
                callbacks.forEach { it.onRegistered(nodes) }
            }
    }

    fun notifyWhenRegistered(
        info: ChildAwareCallbackInfo,
    ) {
        // Throws UninitializedPropertyAccessException if called before init.
        val childrenNodes = children.value.values
            .mapNotNull { it.getNodeOrNull() }
        info.onRegistered(childrenNodes)
    }

}
