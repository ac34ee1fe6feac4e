// Stand-in for the licenses flow's assisted node factory (Metro output).
package io.element.android.features.licenses.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AssistedNodeFactory

interface DependenciesFlowNodeAssistedFactory {
    class Impl : AssistedNodeFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node = DependenciesFlowNode(buildContext, plugins)
    }
}
