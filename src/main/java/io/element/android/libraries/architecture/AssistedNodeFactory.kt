package io.element.android.libraries.architecture

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** Builds a node from its build context and the plugins (callbacks, inputs) its parent passes. */
interface AssistedNodeFactory {
    fun create(buildContext: BuildContext, plugins: List<Plugin>): Node
}
