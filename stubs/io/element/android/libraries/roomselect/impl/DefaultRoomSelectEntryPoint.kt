// Stand-in for the room selection feature's entry point, which the session graph hands out as an object factory.
package io.element.android.libraries.roomselect.impl

import dev.zacsweers.metro.internal.Factory

class DefaultRoomSelectEntryPoint {
    object MetroFactory : Factory<DefaultRoomSelectEntryPoint> {
        override fun invoke() = DefaultRoomSelectEntryPoint()
    }
}
