package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.flow.StateFlow

/** A room of the client, whatever the user's membership. */
class BaseRoom(
    val roomId: RoomId,
    val roomInfoFlow: StateFlow<RoomInfo>,
)
