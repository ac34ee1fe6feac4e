/*
 * Picks the warning to show before leaving a room and stores it in the leave state, or stores a
 * failure when the client does not know the room.
 */
package io.element.android.features.leaveroom.impl

import androidx.compose.runtime.MutableState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.flow.first
import org.jsoup.select.Selector
import timber.log.Timber

internal suspend fun applyLeaveConfirmation(
    presenter: LeaveRoomPresenter,
    state: MutableState<AsyncAction<Unit>>,
    roomId: String,
) {
    val room = presenter.client.getRoom(RoomId(roomId))
    if (room == null) {
        Timber.e("Unable to find room $roomId to leave it")
        state.value = AsyncAction.Failure(Selector.SelectorParseException(roomId))
    } else {
        room.use {
            val roomInfo = room.roomInfoFlow.first()
            state.value = when {
                roomInfo.isDm -> Confirmation.Dm(roomId)
                // The first matching case wins, so a DM never gets the owner warning. Example: a
                // public room whose only joined member is the own owner fails this check (count 1)
                // and becomes LastUserInRoom.
                presenter.isLastOwner(room) && roomInfo.joinedMembersCount > 1 -> Confirmation.LastOwnerInRoom(roomId)
                roomInfo.isPublic != true -> Confirmation.PrivateRoom(roomId)
                roomInfo.joinedMembersCount == 1L -> Confirmation.LastUserInRoom(roomId)
                else -> Confirmation.Generic(roomId)
            }
        }
    }
}
