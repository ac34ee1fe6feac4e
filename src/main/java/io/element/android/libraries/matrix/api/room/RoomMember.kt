/*
 * A room member's user id, optional display name and membership state.
 */
package io.element.android.libraries.matrix.api.room

data class RoomMember(
    val userId: String,
    val displayName: String?,
    val membership: RoomMembershipState,
)

enum class RoomMembershipState {
    BAN,
    INVITE,
    JOIN,
    KNOCK,
    LEAVE,
}
