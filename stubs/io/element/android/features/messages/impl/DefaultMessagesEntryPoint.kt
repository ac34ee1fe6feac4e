// Stand-in for the messages screen's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.messages.impl

import dev.zacsweers.metro.internal.Factory

class DefaultMessagesEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultMessagesEntryPoint> {
        override fun invoke(): DefaultMessagesEntryPoint = DefaultMessagesEntryPoint()
    }
}
