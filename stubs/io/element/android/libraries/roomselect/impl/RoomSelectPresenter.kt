// Stand-in for the room-select presenter's merged factory: its data-source provider, which other screens' factories share.
package io.element.android.libraries.roomselect.impl

import dev.zacsweers.metro.Provider

class RoomSelectPresenter {
    class MetroFactory {
        lateinit var dataSourceFactory: Provider<*>
    }
}
