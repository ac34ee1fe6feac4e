/*
 * Appyx plugin that holds a RoomFlowNode, which must be assigned before it is read.
 */
package io.element.android.appnav.room

import com.bumble.appyx.core.plugin.Plugin

class RoomFlowNodeResolveCallback : Plugin {
    lateinit var roomFlowNode: RoomFlowNode
}
