// Stand-in for the room directory screen's state and events, which only the share view's merged lambda reads here.
package io.element.android.features.roomdirectory.impl.root

class RoomDirectoryState(val eventSink: (RoomDirectoryEvent) -> Unit)

sealed interface RoomDirectoryEvent {
    data object LoadMore : RoomDirectoryEvent
}
