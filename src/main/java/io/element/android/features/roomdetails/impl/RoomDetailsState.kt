/*
 * Holds the room details screen's values, each defaulting to zero, false or null, and the two
 * events it sends back through eventSink.
 */
package io.element.android.features.roomdetails.impl

/** The room details screen's state; its events go to [eventSink]. */
class RoomDetailsState(
    val eventSink: (RoomDetailsEvent) -> Unit,
    val memberCount: Long = 0,
    val hasMemberVerificationViolations: Boolean = false,
    val pinnedMessagesCount: Int? = null,
    val canShowKnockRequests: Boolean = false,
    val knockRequestsCount: Int? = null,
    val displayRolesAndPermissionsSettings: Boolean = false,
)

/**
 * Sealed, so a when over these events can list both cases without an else.
 */
sealed interface RoomDetailsEvent {
    data class CopyToClipboard(val text: String) : RoomDetailsEvent

    data class SetFavorite(val isFavorite: Boolean) : RoomDetailsEvent
}
