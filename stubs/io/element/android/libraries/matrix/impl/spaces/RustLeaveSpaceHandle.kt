// Stand-in for the SDK space service's leave-space glue: a handle whose SDK handle arrives once the session scope has fetched it.
package io.element.android.libraries.matrix.impl.spaces

import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class RustLeaveSpaceHandle {
    var id: RoomId? = null
    var spaceRoomMapper: SpaceRoomMapper? = null
    var roomMembershipObserver: Any? = null
    lateinit var innerProvider: suspend () -> Any?
    lateinit var inner: CompletableDeferred<Any?>
}

/** Fetches the SDK handle into [handle]'s inner. */
fun `RustLeaveSpaceHandle$1`(handle: RustLeaveSpaceHandle, completion: Any?, arity: Int): suspend CoroutineScope.() -> Unit =
    { handle.inner.complete(handle.innerProvider()) }

/** Asks [spaceService] for the SDK's leave handle of [roomId]. */
fun `RustSpaceService$spaceRoomList$1`(spaceService: RustSpaceService, roomId: RoomId, completion: Any?, arity: Int): suspend () -> Any? =
    { spaceService.leaveSpace(roomId) }

class SpaceRoomMapper

/** The session's space service: space room lists and leave handles. */
class RustSpaceService(
    val hierarchyFactories: SpaceRoomMapper,
    val instanceCreators: Any?,
    val longSerializationPolicy: CoroutineScope,
) {
    private val spaceRoomLists = HashMap<RoomId, RustSpaceRoomList>()

    fun spaceRoomList(roomId: RoomId): RustSpaceRoomList = spaceRoomLists.getOrPut(roomId) { RustSpaceRoomList() }

    fun leaveSpace(roomId: RoomId): Any? = null
}
