// Stand-in for the room-member moderation renderer (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.roommembermoderation.impl

import dev.zacsweers.metro.internal.Factory

class DefaultRoomMemberModerationRenderer {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultRoomMemberModerationRenderer> {
        override fun invoke(): DefaultRoomMemberModerationRenderer = DefaultRoomMemberModerationRenderer()
    }
}
