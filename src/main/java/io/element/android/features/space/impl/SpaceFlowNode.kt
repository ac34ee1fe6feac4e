/*
 * A flow node for one space, whose back stack holds the root or settings opened at a chosen
 * target. The room, entry points for room creation and member roles, session scope, callback, room
 * list and graph are assigned after construction.
 */
package io.element.android.features.space.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.appnav.room.joined.`JoinedRoomLoadedFlowNode$createSpaceNode$callback$1`
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import kotlinx.coroutines.CoroutineScope

/** A space's flow: its room list, settings and the screens they open, over the space's own graph. */
class SpaceFlowNode(
    backStack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode<SpaceFlowNode.NavTarget>(backStack, buildContext, plugins) {
    sealed interface NavTarget {
        data object Root : NavTarget

        /**
         * initialTarget picks the screen the settings flow opens on.
         */
        data class Settings(val initialTarget: SpaceSettingsFlowNode.NavTarget) : NavTarget
    }

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var room: JoinedRustRoom
    lateinit var createRoomEntryPoint: DefaultCreateRoomEntryPoint
    lateinit var changeRoomMemberRolesEntryPoint: DefaultChangeRoomMemberRolesEntyPoint
    lateinit var sessionCoroutineScope: CoroutineScope
    lateinit var callback: `JoinedRoomLoadedFlowNode$createSpaceNode$callback$1`
    lateinit var spaceRoomList: RustSpaceRoomList
    /**
     * A SpaceFlowGraph, so the space's node factories and leave-room presenter come from it.
     */
    lateinit var graph: SpaceFlowGraph
}
