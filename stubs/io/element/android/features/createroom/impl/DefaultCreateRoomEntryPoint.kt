// Stand-in for the create-room feature's entry point, which the session graph hands out as an object factory.
package io.element.android.features.createroom.impl

import dev.zacsweers.metro.internal.Factory

class DefaultCreateRoomEntryPoint {
    object MetroFactory : Factory<DefaultCreateRoomEntryPoint> {
        override fun invoke() = DefaultCreateRoomEntryPoint()
    }
}
