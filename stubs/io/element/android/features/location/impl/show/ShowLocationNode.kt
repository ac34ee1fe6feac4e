// Stand-in for the show-location screen's merged factory: its two providers, which other screens' factories share.
package io.element.android.features.location.impl.show

import dev.zacsweers.metro.Provider

class ShowLocationNode {
    class MetroFactory {
        lateinit var presenterFactory: Provider<*>
        lateinit var analyticsService: Provider<*>
    }
}
