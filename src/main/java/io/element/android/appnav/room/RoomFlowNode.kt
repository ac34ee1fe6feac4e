package io.element.android.appnav.room

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin

/** The flow of one room: a parent node whose children are the room's screens. */
class RoomFlowNode(buildContext: BuildContext, plugins: List<Plugin>) : ParentNode<Any>(null, buildContext, plugins)
