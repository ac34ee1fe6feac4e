// Stand-in for the bug report flow's assisted node factory (Metro output).
package io.element.android.features.rageshake.impl.bugreport

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AssistedNodeFactory

interface BugReportFlowNodeAssistedFactory {
    class Impl : AssistedNodeFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node = BugReportFlowNode(buildContext, plugins)
    }
}
