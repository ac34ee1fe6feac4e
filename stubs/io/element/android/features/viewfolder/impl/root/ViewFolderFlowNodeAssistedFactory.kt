// Stand-in for the folder viewer flow's assisted node factory (Metro output).
package io.element.android.features.viewfolder.impl.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AssistedNodeFactory

interface ViewFolderFlowNodeAssistedFactory {
    class Impl : AssistedNodeFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node = ViewFolderFlowNode(buildContext, plugins)
    }
}
