// Stand-in for the callbacks the room-details flow (not in the build) passes to the screens it opens.
package io.element.android.features.roomdetails.impl

import com.bumble.appyx.core.plugin.Plugin

class `RoomDetailsFlowNode$resolve$callback$3` : Plugin

class `RoomDetailsFlowNode$resolve$callback$5` : Plugin

class `RoomDetailsFlowNode$resolve$callback$8` : Plugin
