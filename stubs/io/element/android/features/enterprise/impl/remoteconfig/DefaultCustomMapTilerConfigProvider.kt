// Stand-in for the enterprise map-tiles configuration (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.enterprise.impl.remoteconfig

import dev.zacsweers.metro.internal.Factory

class DefaultCustomMapTilerConfigProvider {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultCustomMapTilerConfigProvider> {
        override fun invoke(): DefaultCustomMapTilerConfigProvider = DefaultCustomMapTilerConfigProvider()
    }
}
