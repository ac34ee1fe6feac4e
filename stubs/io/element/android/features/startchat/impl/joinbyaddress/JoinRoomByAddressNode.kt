// Stand-in for the join-room-by-address screen: a node holding its presenter, and its presenter factory.
package io.element.android.features.startchat.impl.joinbyaddress

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.location.impl.show.ShowLocationNode

class JoinRoomByAddressNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    var presenter: Any? = null
}

class JoinRoomByAddressPresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: ShowLocationNode.MetroFactory
        }
    }
}
