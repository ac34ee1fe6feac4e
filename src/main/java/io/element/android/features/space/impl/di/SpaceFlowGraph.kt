package io.element.android.features.space.impl.di

import io.element.android.features.leaveroom.impl.LeaveRoomPresenter
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import kotlin.reflect.KClass

/** The dependency graph of one space's flow, a child of the room graph. */
interface SpaceFlowGraph {
    /** Assisted node factories of the space flow, keyed by node class. */
    fun nodeFactories(): Map<KClass<*>, Any>

    /** The presenter that confirms leaving a room of the space. */
    fun leaveRoomPresenter(): LeaveRoomPresenter

    /** Creates the space-flow graph for the space whose rooms [spaceRoomList] lists. */
    fun interface Factory {
        fun create(spaceRoomList: RustSpaceRoomList): SpaceFlowGraph
    }
}
