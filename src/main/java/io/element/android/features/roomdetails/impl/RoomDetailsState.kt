package io.element.android.features.roomdetails.impl

/** The room details screen's state; its events go to [eventSink]. */
class RoomDetailsState(val eventSink: (RoomDetailsEvent) -> Unit)

sealed interface RoomDetailsEvent {
    data class CopyToClipboard(val text: String) : RoomDetailsEvent

    data class SetFavorite(val isFavorite: Boolean) : RoomDetailsEvent
}
