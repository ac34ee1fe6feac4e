// Stand-in for the room-member roles screen's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.rolesandpermissions.impl.roles

import dev.zacsweers.metro.internal.Factory

class DefaultChangeRoomMemberRolesEntyPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultChangeRoomMemberRolesEntyPoint> {
        override fun invoke(): DefaultChangeRoomMemberRolesEntyPoint = DefaultChangeRoomMemberRolesEntyPoint()
    }
}
