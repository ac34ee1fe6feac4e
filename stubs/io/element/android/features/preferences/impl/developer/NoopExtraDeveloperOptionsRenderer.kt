// Stand-in for the no-op renderer of extra developer options, which the session graph hands out as an object factory.
package io.element.android.features.preferences.impl.developer

import dev.zacsweers.metro.internal.Factory

class NoopExtraDeveloperOptionsRenderer {
    object MetroFactory : Factory<NoopExtraDeveloperOptionsRenderer> {
        override fun invoke() = NoopExtraDeveloperOptionsRenderer()
    }
}
