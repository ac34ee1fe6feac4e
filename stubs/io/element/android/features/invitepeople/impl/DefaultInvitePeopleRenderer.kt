// Stand-in for the invite-people screen's renderer (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.invitepeople.impl

import dev.zacsweers.metro.internal.Factory

class DefaultInvitePeopleRenderer {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultInvitePeopleRenderer> {
        override fun invoke(): DefaultInvitePeopleRenderer = DefaultInvitePeopleRenderer()
    }
}
