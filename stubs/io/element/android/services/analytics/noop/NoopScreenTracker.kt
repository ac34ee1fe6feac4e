// Stand-in for the no-op analytics screen tracker, which the session graph hands out as an object factory.
package io.element.android.services.analytics.noop

import dev.zacsweers.metro.internal.Factory

class NoopScreenTracker {
    object MetroFactory : Factory<NoopScreenTracker> {
        override fun invoke() = NoopScreenTracker()
    }
}
