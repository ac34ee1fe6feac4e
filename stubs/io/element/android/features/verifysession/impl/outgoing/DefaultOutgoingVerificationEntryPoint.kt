// Stand-in for the outgoing session verification feature's entry point, which the session graph hands out as an object factory.
package io.element.android.features.verifysession.impl.outgoing

import dev.zacsweers.metro.internal.Factory

class DefaultOutgoingVerificationEntryPoint {
    object MetroFactory : Factory<DefaultOutgoingVerificationEntryPoint> {
        override fun invoke() = DefaultOutgoingVerificationEntryPoint()
    }
}
