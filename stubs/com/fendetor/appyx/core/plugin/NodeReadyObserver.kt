// Stand-in for Appyx's node plugins (renamed com.fendetor.appyx): a plugin told once its node is ready.
package com.fendetor.appyx.core.plugin

import com.fendetor.appyx.core.node.Node

interface Plugin

interface NodeReadyObserver<N : Node> : Plugin {
    fun init(node: N)
}
