// Stand-in for the create-poll screen's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.poll.impl.create

import dev.zacsweers.metro.internal.Factory

class DefaultCreatePollEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultCreatePollEntryPoint> {
        override fun invoke(): DefaultCreatePollEntryPoint = DefaultCreatePollEntryPoint()
    }
}
