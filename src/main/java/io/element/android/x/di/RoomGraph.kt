package io.element.android.x.di

import io.element.android.features.space.impl.di.SpaceFlowGraph
import kotlin.reflect.KClass

/** The dependency graph of one joined room, a child of the session graph; its own children are the space flows. */
interface RoomGraph : SpaceFlowGraph.Factory {
    /** Assisted node factories of the room's flows, keyed by node class. */
    fun nodeFactories(): Map<KClass<*>, Any>
}
