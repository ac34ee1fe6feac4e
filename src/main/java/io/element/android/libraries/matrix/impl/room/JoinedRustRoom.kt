/*
 * Wraps a joined room for the session's client. Each member forwards to the client with the base
 * room's ID, so identity changes, permissions and sent events all concern that one room.
 */
package io.element.android.libraries.matrix.impl.room

import io.element.android.libraries.matrix.api.encryption.identity.IdentityStateChange
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/** A room the user has joined: it can send events. */
class JoinedRustRoom(
    val baseRoom: BaseRoom,
    private val client: RustMatrixClient,
) {
    /**
     * Built once, when the object is constructed, from the room ID the base room has at that
     * moment.
     */
    val identityStateChangesFlow: Flow<List<IdentityStateChange>> = client.identityStateChanges(baseRoom.roomId)

    suspend fun roomPermissions(): Result<RustRoomPermissions> = client.roomPermissions(baseRoom.roomId)

    /**
     * The client's result is returned as it is, failure included.
     */
    suspend fun sendEvent(type: String, content: JsonElement): Result<Unit> = client.sendEvent(baseRoom.roomId, type, content)
}
