// Stand-in for the SDK's build metadata, which only the root presenter's factory names here.
package io.element.android.libraries.matrix.impl

import dev.zacsweers.metro.internal.Factory

class RustSdkMetadata {
    class MetroFactory private constructor() : Factory<RustSdkMetadata> {
        override fun invoke(): RustSdkMetadata = RustSdkMetadata()

        companion object {
            @JvmField
            val INSTANCE = MetroFactory()
        }
    }
}
