// Stand-in for the secure backup feature's entry point, which the session graph hands out as an object factory.
package io.element.android.features.securebackup.impl

import dev.zacsweers.metro.internal.Factory

class DefaultSecureBackupEntryPoint {
    object MetroFactory : Factory<DefaultSecureBackupEntryPoint> {
        override fun invoke() = DefaultSecureBackupEntryPoint()
    }
}
