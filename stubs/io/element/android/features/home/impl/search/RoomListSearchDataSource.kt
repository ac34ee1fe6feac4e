// Stand-in for the room list's search data source, whose assisted factory the session graph hands out; it holds the query it is given.
package io.element.android.features.home.impl.search

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RoomListSearchDataSource {
    private val query = MutableStateFlow("")
    val searchQuery: StateFlow<String> = query

    fun setSearchQuery(value: String) {
        query.value = value
    }

    interface Factory {
        fun create(): RoomListSearchDataSource

        class Impl : Factory {
            @JvmField var delegateFactory: Any? = null

            override fun create() = RoomListSearchDataSource()
        }
    }
}
