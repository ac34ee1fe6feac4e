/*
 * Builds a room graph for each joined room. The graph gets the session graph as its parent, plus
 * the room and its base room. The Metro factory reads its session graph provider each time it is
 * invoked.
 */
package io.element.android.x.di

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/** Creates the room graph of a joined room as a child of [sessionGraph]. */
class DefaultRoomGraphFactory(
    private val sessionGraph: AppGraph.Impl.SessionGraphImpl,
) {
    fun create(room: JoinedRustRoom): RoomGraph =
        AppGraph.Impl.SessionGraphImpl.RoomGraphImpl(sessionGraph, room, room.baseRoom)

    class MetroFactory(
        private val sessionGraph: Provider<AppGraph.Impl.SessionGraphImpl>,
    ) : Factory<DefaultRoomGraphFactory> {
        override fun invoke(): DefaultRoomGraphFactory = DefaultRoomGraphFactory(sessionGraph())
    }
}
