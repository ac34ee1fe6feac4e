// Stand-in for the room alias helper, which the session graph hands out as an object factory.
package io.element.android.libraries.matrix.impl.room.alias

import dev.zacsweers.metro.internal.Factory

class DefaultRoomAliasHelper {
    object MetroFactory : Factory<DefaultRoomAliasHelper> {
        override fun invoke() = DefaultRoomAliasHelper()
    }
}
