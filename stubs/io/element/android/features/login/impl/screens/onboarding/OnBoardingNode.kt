// Stand-in for the onboarding screen's node and presenter factory (not in the build).
package io.element.android.features.login.impl.screens.onboarding

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class OnBoardingNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class OnBoardingPresenter {
    interface Factory {
        class Impl {
            @JvmField
            var delegateFactory: Any? = null
        }
    }
}
