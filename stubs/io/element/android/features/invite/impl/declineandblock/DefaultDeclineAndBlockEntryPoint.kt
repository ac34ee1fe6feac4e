// Stand-in for the decline-and-block feature's entry point, which the session graph hands out as an object factory.
package io.element.android.features.invite.impl.declineandblock

import dev.zacsweers.metro.internal.Factory

class DefaultDeclineAndBlockEntryPoint {
    object MetroFactory : Factory<DefaultDeclineAndBlockEntryPoint> {
        override fun invoke() = DefaultDeclineAndBlockEntryPoint()
    }
}
