// Stand-in for the assisted node factories of the root flow and its first screens (Metro output, merged).
package io.element.android.appnav

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.libraries.architecture.AssistedNodeFactory

/**
 * Builds the node that classId selects and passes buildContext and plugins straight through;
 * create never reads delegateFactory, and any other id throws IllegalStateException.
 */
interface RootFlowNodeAssistedFactory {
    /** [classId] picks the node that [create] builds. */
    class Impl(@JvmField val classId: Int) : AssistedNodeFactory {
        @JvmField
        var delegateFactory: Any? = null

        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node = when (classId) {
            0 -> RootFlowNode(buildContext, plugins)
            1 -> LoggedInAppScopeFlowNode(buildContext, plugins)
            3 -> NotLoggedInFlowNode(buildContext, plugins)
            8 -> AnalyticsOptInNode(buildContext, plugins)
            13 -> NotificationsOptInNode(buildContext, plugins)
            20 -> DependencyLicensesListNode(buildContext, plugins)
            else -> error("no node $classId")
        }
    }
}
