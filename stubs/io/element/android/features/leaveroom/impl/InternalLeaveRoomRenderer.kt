// Stand-in for the leave-room confirmation renderer (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.leaveroom.impl

import dev.zacsweers.metro.internal.Factory

class InternalLeaveRoomRenderer {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<InternalLeaveRoomRenderer> {
        override fun invoke(): InternalLeaveRoomRenderer = InternalLeaveRoomRenderer()
    }
}
