/*
 * Checks which leave confirmation applyLeaveConfirmation picks for each room, using the app's real
 * graph objects. A session for ME is stored, and its Rust client receives room updates carrying
 * member and power-level state events. The presenter comes from a room graph built over
 * "!shared:x". The local confirmation helper runs the function against a fresh Compose state
 * starting at Uninitialized and reads back what it wrote.
 */
package io.element.android.features.leaveroom.impl

import androidx.compose.runtime.mutableStateOf
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import io.element.android.x.di.DefaultRoomGraphFactory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LeaveConfirmationTest {
    /**
     * Builds an m.room.member state event, joined by default.
     */
    private fun member(userId: String, membership: String = "join") =
        Json.parseToJsonElement("""{"type":"m.room.member","state_key":"$userId","content":{"membership":"$membership"}}""")

    @Test
    fun `each room gets its confirmation, a DM first, the last owner only with others left, an unknown room fails`() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        graph.databaseSessionStoreProvider().addSession(SessionData(ME, "me", true))
        val client = graph.matrixSessionCacheProvider().getClient(UserId(ME)) as RustMatrixClient
        // ME and Dave are at 100 and Bob is at 50.
        val levels = Json.parseToJsonElement("""{"type":"m.room.power_levels","content":{"users":{"$ME":100,"@bob:x":50,"@dave:x":100}}}""")
        val joined = listOf(member(ME), member("@bob:x"))
        // Reports a joined room with its publicity, joined count, DM flag and state events.
        // Elements of the List<Any> are parsed again from their text.
        fun room(id: String, isPublic: Boolean?, members: Long, isDm: Boolean = false, state: List<Any> = emptyList()) =
            client.onRoomUpdate(
                RoomInfo(RoomId(id), CurrentUserMembership.JOINED, isDm = isDm, isPublic = isPublic, joinedMembersCount = members),
                state.map { Json.parseToJsonElement(it.toString()) },
            )
        // The DM check wins, even though ME is also the only 100 among the joined members here.
        room("!dm:x", isPublic = true, members = 2, isDm = true, state = joined + levels)
        // Dave, the other owner, has left: the own user is the last owner among the joined members.
        room("!owned:x", isPublic = true, members = 2, state = joined + levels + member("@dave:x", "leave"))
        // Publicity is unknown and there are no power levels, so the result is PrivateRoom.
        room("!private:x", isPublic = null, members = 2, state = joined)
        // ME is the only member, so the result is LastUserInRoom even though ME is at 100.
        room("!alone:x", isPublic = true, members = 1, state = listOf(member(ME), levels))
        // Dave is joined at 100 too, so ME is not the last owner and the confirmation is Generic.
        room("!shared:x", isPublic = true, members = 3, state = joined + levels + member("@dave:x"))
        // The presenter that the space-flow graph of a space hands out.
        val roomGraph = DefaultRoomGraphFactory(graph.sessionGraph(UserId(ME))).create(client.getJoinedRoom(RoomId("!shared:x"))!!)
        val presenter = roomGraph.create(client.spaceService.spaceRoomList(RoomId("!shared:x"))).leaveRoomPresenter()
        suspend fun confirmation(roomId: String): AsyncAction<Unit> =
            mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized).also { applyLeaveConfirmation(presenter, it, roomId) }.value

        assertEquals(Confirmation.Dm("!dm:x"), confirmation("!dm:x"))
        assertEquals(Confirmation.LastOwnerInRoom("!owned:x"), confirmation("!owned:x"))
        assertEquals(Confirmation.PrivateRoom("!private:x"), confirmation("!private:x"))
        assertEquals(Confirmation.LastUserInRoom("!alone:x"), confirmation("!alone:x"))
        assertEquals(Confirmation.Generic("!shared:x"), confirmation("!shared:x"))
        // A room the client does not know fails with the room id as the message.
        assertEquals("!unknown:x", (confirmation("!unknown:x") as AsyncAction.Failure).error.message)
    }

    private companion object {
        const val ME = "@me:x"
    }
}
