// Stand-in for the password login screen's node and presenter factory (not in the build).
package io.element.android.features.login.impl.screens.loginpassword

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class LoginPasswordNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class LoginPasswordPresenter {
    interface Factory {
        class Impl {
            @JvmField
            var delegateFactory: Any? = null
        }
    }
}
