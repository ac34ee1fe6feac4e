// Stand-in for the edit-room-address screen: a node holding its presenter, and its presenter factory.
package io.element.android.features.securityandprivacy.impl.editroomaddress

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.push.impl.DefaultPusherSubscriber

class EditRoomAddressNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    var presenter: Any? = null
}

class EditRoomAddressPresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: DefaultPusherSubscriber
        }
    }
}
