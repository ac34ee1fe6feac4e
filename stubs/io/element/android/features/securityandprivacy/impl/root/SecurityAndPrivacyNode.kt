// Stand-in for the security-and-privacy root screen: a node holding its presenter and state, and its presenter factory.
package io.element.android.features.securityandprivacy.impl.root

import coil3.ComponentRegistry
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import kotlinx.coroutines.flow.StateFlow

class SecurityAndPrivacyNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    var presenter: Any? = null
    lateinit var stateFlow: StateFlow<*>
}

class SecurityAndPrivacyPresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: ComponentRegistry.Builder
        }
    }
}
