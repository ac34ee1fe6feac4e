// Stand-in for the room list's search data source, whose assisted factory the session graph hands out.
package io.element.android.features.home.impl.search

class RoomListSearchDataSource {
    interface Factory {
        fun create(): RoomListSearchDataSource

        class Impl : Factory {
            @JvmField var delegateFactory: Any? = null

            override fun create() = RoomListSearchDataSource()
        }
    }
}
