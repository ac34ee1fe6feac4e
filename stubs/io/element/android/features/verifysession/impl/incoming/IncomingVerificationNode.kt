// Stand-in for the incoming verification screen: a node holding its callback and presenter, and its presenter factory.
package io.element.android.features.verifysession.impl.incoming

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.appnav.`LoggedInFlowNode$resolve$4`
import io.element.android.features.share.impl.DefaultSocket

class IncomingVerificationNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var callback: `LoggedInFlowNode$resolve$4`
    var presenter: Any? = null
}

class IncomingVerificationPresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: DefaultSocket
        }
    }
}
