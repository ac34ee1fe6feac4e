// Stand-in for the forward-message screen's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.forward.impl

import dev.zacsweers.metro.internal.Factory

class DefaultForwardEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultForwardEntryPoint> {
        override fun invoke(): DefaultForwardEntryPoint = DefaultForwardEntryPoint()
    }
}
