// Stand-in for the user-location state factory (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.location.impl.common.userlocation

import dev.zacsweers.metro.internal.Factory

class DefaultUserLocationStateFactory {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultUserLocationStateFactory> {
        override fun invoke(): DefaultUserLocationStateFactory = DefaultUserLocationStateFactory()
    }
}
