/*
 * Provides the lock screen configuration; the factory object returns a new LockScreenConfig, built
 * with no arguments, on every invoke.
 */
package io.element.android.features.lockscreen.impl.di

import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.LockScreenConfig

/** The lock screen's bindings. */
class LockScreenConfigBindingContainer {
    object ProvidesLockScreenConfigMetroFactory : Factory<LockScreenConfig> {
        override fun invoke() = LockScreenConfig()
    }
}
