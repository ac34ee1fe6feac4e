// Stand-in for the login-with-classic screen's node and presenter factory (not in the build).
package io.element.android.features.login.impl.screens.classic.loginwithclassic

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class LoginWithClassicNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class LoginWithClassicPresenter {
    interface Factory {
        class Impl {
            @JvmField
            var delegateFactory: Any? = null
        }
    }
}
