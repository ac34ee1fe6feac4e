// Stand-in for assisted node factories of developer-settings and bug-report screens (Metro output, merged).
package io.element.android.features.preferences.impl.labs

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode
import io.element.android.features.rageshake.impl.bugreport.BugReportNode
import io.element.android.libraries.architecture.AssistedNodeFactory

interface LabsNodeAssistedFactory {
    /** [classId] picks the node that [create] builds. */
    class Impl(@JvmField val classId: Int) : AssistedNodeFactory {
        @JvmField
        var delegateFactory: Any? = null

        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node = when (classId) {
            7 -> AppDeveloperSettingsNode(buildContext, plugins)
            12 -> BugReportNode(buildContext, plugins)
            else -> error("no node $classId")
        }
    }
}
