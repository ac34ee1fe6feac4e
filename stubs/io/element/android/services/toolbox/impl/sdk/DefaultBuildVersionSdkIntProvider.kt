// Stand-in for the Android SDK level provider, which the session graph hands out as an object factory.
package io.element.android.services.toolbox.impl.sdk

import dev.zacsweers.metro.internal.Factory

class DefaultBuildVersionSdkIntProvider {
    object MetroFactory : Factory<DefaultBuildVersionSdkIntProvider> {
        override fun invoke() = DefaultBuildVersionSdkIntProvider()
    }
}
