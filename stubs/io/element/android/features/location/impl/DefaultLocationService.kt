// Stand-in for the location-sharing service (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.location.impl

import dev.zacsweers.metro.internal.Factory

class DefaultLocationService {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultLocationService> {
        override fun invoke(): DefaultLocationService = DefaultLocationService()
    }
}
