/*
 * A flow node for a room's security and privacy settings. Its back stack holds only the
 * SecurityAndPrivacy target, and the room, callback and navigator are assigned after construction.
 */
package io.element.android.features.securityandprivacy.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$8`
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/** A room's security and privacy settings, and the screens they open (edit address, authorised spaces). */
class SecurityAndPrivacyFlowNode(
    backStack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode<SecurityAndPrivacyFlowNode.NavTarget>(backStack, buildContext, plugins) {
    sealed interface NavTarget {
        data object SecurityAndPrivacy : NavTarget
    }

    /**
     * Reading these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var room: JoinedRustRoom
    lateinit var callback: `RoomDetailsFlowNode$resolve$callback$8`
    lateinit var navigator: BackstackSecurityAndPrivacyNavigator
}
