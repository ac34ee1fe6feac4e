package io.element.android.x.di

import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import kotlin.reflect.KClass

/**
 * Temporary minimal form of the space-flow graph, so that the room graph builds while the first-commit space-flow graph
 * (x/di/AppGraph.Impl.SessionGraphImpl.RoomGraphImpl.SpaceFlowGraphImpl.kt, helper rooms) is still left out: delete this
 * file when that one comes into the build.
 */
class SpaceFlowGraphImpl(
    val roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl,
    val spaceRoomList: RustSpaceRoomList,
) : SpaceFlowGraph {
    override fun nodeFactories(): Map<KClass<*>, Any> = emptyMap()
}
