// Stand-in for assisted node factories of argument-less screens (Metro output, merged).
package io.element.android.features.preferences.impl.about

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.qrcode.confirmation.QrCodeConfirmationNode
import io.element.android.libraries.architecture.AssistedNodeFactory

interface AboutNodeAssistedFactory {
    /** [classId] picks the node that [create] builds. */
    class Impl(@JvmField val classId: Int) : AssistedNodeFactory {
        @JvmField
        var delegateFactory: Any? = null

        /**
         * Only classIds 1, 4 and 5 build a node; any other throws IllegalStateException, and
         * delegateFactory is never read.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node = when (classId) {
            1 -> DependenciesDetailsNode(buildContext, plugins)
            4 -> RootNode(buildContext, plugins)
            5 -> QrCodeConfirmationNode(buildContext, plugins)
            else -> error("no node $classId")
        }
    }
}
