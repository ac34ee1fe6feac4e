package io.element.android.libraries.matrix.api.room

/** A room of the signed-in session, as the screens use it. */
interface BaseRoom {
    /** Reports an event to the homeserver's admins; with [blockUserId], that user is ignored as well. */
    suspend fun reportContent(eventId: String, reason: String, blockUserId: String?): Result<Unit>
}
