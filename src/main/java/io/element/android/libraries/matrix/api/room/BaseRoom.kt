package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.flow.StateFlow

/** A room of the client, whatever the user's membership. */
open class BaseRoom(
    val roomId: RoomId,
    val roomInfoFlow: StateFlow<RoomInfo>,
) : AutoCloseable {
    /** Reports an event to the homeserver's admins; with [blockUserId], that user is ignored as well. */
    open suspend fun reportContent(eventId: String, reason: String, blockUserId: String?): Result<Unit> =
        Result.failure(UnsupportedOperationException("This room has no homeserver connection to report through"))

    /** The room's state stays with the client that synced it: there is no handle of its own to release. */
    override fun close() = Unit
}
