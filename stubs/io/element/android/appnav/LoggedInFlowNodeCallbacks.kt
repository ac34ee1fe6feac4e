// Stand-in for the callbacks that the logged-in and root flows (not in the build) pass to the screens they open.
package io.element.android.appnav

import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.matrix.api.core.RoomId

class `LoggedInFlowNode$resolve$3` : Plugin

class `LoggedInFlowNode$resolve$4` : Plugin

class `LoggedInFlowNode$resolve$callback$3` : Plugin

open class `LoggedInFlowNode$resolve$callback$5` : Plugin {
    open fun onRoomCreated(roomId: RoomId) = Unit

    open fun navigateToRoomDirectory() = Unit
}

class `RootFlowNode$resolve$callback$4` : Plugin
