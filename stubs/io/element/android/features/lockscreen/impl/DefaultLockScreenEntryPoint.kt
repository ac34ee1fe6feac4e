// Stand-in for the lock screen feature's entry point, which the session graph hands out as an object factory.
package io.element.android.features.lockscreen.impl

import dev.zacsweers.metro.internal.Factory

class DefaultLockScreenEntryPoint {
    object MetroFactory : Factory<DefaultLockScreenEntryPoint> {
        override fun invoke() = DefaultLockScreenEntryPoint()
    }
}
