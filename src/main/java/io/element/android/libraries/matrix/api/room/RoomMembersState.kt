package io.element.android.libraries.matrix.api.room

/**
 * The loading state of a room's member list. While a reload is pending or after it failed, the members loaded before
 * stay available.
 */
sealed interface RoomMembersState {
    data object Unknown : RoomMembersState

    data class Pending(val prevRoomMembers: List<RoomMember>? = null) : RoomMembersState

    data class Error(val failure: Throwable, val prevRoomMembers: List<RoomMember>? = null) : RoomMembersState

    data class Ready(val roomMembers: List<RoomMember>) : RoomMembersState
}

/** The members known in this state, or null when none were loaded yet. */
fun RoomMembersState.roomMembers(): List<RoomMember>? = when (this) {
    RoomMembersState.Unknown -> null
    is RoomMembersState.Pending -> prevRoomMembers
    is RoomMembersState.Error -> prevRoomMembers
    is RoomMembersState.Ready -> roomMembers
}
