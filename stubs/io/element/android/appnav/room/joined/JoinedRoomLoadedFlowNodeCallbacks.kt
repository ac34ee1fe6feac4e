// Stand-in for the callback the joined-room flow (not in the build) passes to the space flow.
package io.element.android.appnav.room.joined

import com.bumble.appyx.core.plugin.Plugin

class `JoinedRoomLoadedFlowNode$createSpaceNode$callback$1` : Plugin
