// Stand-in for Appyx's ChildEntry and ChildAwareCallbackInfo (renamed com.bumble.appyx): a child slot holding its node once created, and a callback told of the current child nodes.
package com.bumble.appyx.core.children

import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.core.node.Node

sealed class ChildEntry {
    abstract val key: NavKey<*>

    class Initialized(override val key: NavKey<*>, val node: Node) : ChildEntry()

    class Suspended(override val key: NavKey<*>) : ChildEntry()
}

fun ChildEntry.getNodeOrNull(): Node? = (this as? ChildEntry.Initialized)?.node

fun interface ChildAwareCallbackInfo {
    fun onRegistered(activeNodes: List<Node>)
}
