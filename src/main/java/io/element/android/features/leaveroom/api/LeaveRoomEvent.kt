package io.element.android.features.leaveroom.api

/** Events that the leave-room flow takes. */
sealed interface LeaveRoomEvent {
    /** Leave [roomId]; with [needsConfirmation] the user is asked first (the confirmation [roomId] calls for). */
    data class LeaveRoom(val roomId: String, val needsConfirmation: Boolean) : LeaveRoomEvent
}
