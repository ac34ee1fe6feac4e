// Stand-in for the roles-and-permissions screen's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.rolesandpermissions.impl

import dev.zacsweers.metro.internal.Factory

class DefaultRolesAndPermissionsEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultRolesAndPermissionsEntryPoint> {
        override fun invoke(): DefaultRolesAndPermissionsEntryPoint = DefaultRolesAndPermissionsEntryPoint()
    }
}
