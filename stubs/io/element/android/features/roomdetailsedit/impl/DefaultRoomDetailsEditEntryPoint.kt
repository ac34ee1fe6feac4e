// Stand-in for the room-details edit screen's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.roomdetailsedit.impl

import dev.zacsweers.metro.internal.Factory

class DefaultRoomDetailsEditEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultRoomDetailsEditEntryPoint> {
        override fun invoke(): DefaultRoomDetailsEditEntryPoint = DefaultRoomDetailsEditEntryPoint()
    }
}
