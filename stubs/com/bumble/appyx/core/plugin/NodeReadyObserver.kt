// Stand-in for Appyx's node plugins (renamed com.bumble.appyx): a plugin told once its node is ready.
package com.bumble.appyx.core.plugin

import com.bumble.appyx.core.node.Node

interface Plugin

interface NodeReadyObserver<N : Node> : Plugin {
    fun init(node: N)
}
