// Stand-in for the confirm-account-provider screen's node and presenter factory (not in the build).
package io.element.android.features.login.impl.screens.confirmaccountprovider

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class ConfirmAccountProviderNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class ConfirmAccountProviderPresenter {
    interface Factory {
        class Impl {
            @JvmField
            var delegateFactory: Any? = null
        }
    }
}
