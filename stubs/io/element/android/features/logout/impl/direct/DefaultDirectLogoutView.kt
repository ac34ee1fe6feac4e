// Stand-in for the direct logout dialog renderer, which the session graph hands out as an object factory.
package io.element.android.features.logout.impl.direct

import dev.zacsweers.metro.internal.Factory

class DefaultDirectLogoutView {
    object MetroFactory : Factory<DefaultDirectLogoutView> {
        override fun invoke() = DefaultDirectLogoutView()
    }
}
