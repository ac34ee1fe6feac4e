// Stand-in for the notifications opt-in screen's node and presenter factory (not in the build).
package io.element.android.features.ftue.impl.notifications

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class NotificationsOptInNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)

class NotificationsOptInPresenter {
    interface Factory {
        class Impl {
            @JvmField
            var delegateFactory: Any? = null
        }
    }
}
