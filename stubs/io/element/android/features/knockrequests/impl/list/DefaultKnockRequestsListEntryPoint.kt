// Stand-in for the knock-requests list's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.knockrequests.impl.list

import dev.zacsweers.metro.internal.Factory

class DefaultKnockRequestsListEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultKnockRequestsListEntryPoint> {
        override fun invoke(): DefaultKnockRequestsListEntryPoint = DefaultKnockRequestsListEntryPoint()
    }
}
