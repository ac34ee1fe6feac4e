// Stand-in for the signed-out screen: a node with its inputs, presenter and merged factories.
package io.element.android.features.signedout.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Provider
import io.element.android.appnav.NotLoggedInFlowNode

/**
 * Holds inputs and fields only. Neither nested factory builds anything, unlike Metro factories.
 */
class SignedOutNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    class Inputs(val sessionId: String) : Plugin

    var presenter: Any? = null

    class MetroFactory {
        lateinit var presenterFactory: Provider<*>
    }
}

class SignedOutPresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: NotLoggedInFlowNode.MetroFactory
        }
    }
}
