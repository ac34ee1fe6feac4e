/*
 * Stores a session, reports a space room as joined, and builds the room graph for that room from
 * the session graph. It then creates the room graph's space flow node and checks the space-flow
 * graph it creates. That graph's three factories are wired to this space's room list, the
 * session's client and the joined room.
 */
package io.element.android.x.di

import com.bumble.appyx.core.modality.BuildContext
import dev.zacsweers.metro.Provider
import io.element.android.appnav.room.joined.`JoinedRoomLoadedFlowNode$createSpaceNode$callback$1`
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.AppTestRunner
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import io.element.android.features.share.impl.DefaultSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class RoomGraphTest {
    @Test
    fun `the session graph creates the room graph of a joined room, and that the space-flow graph of a space`() = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        appGraph.databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-1", true))
        val session = appGraph.sessionGraph(UserId(ALICE))
        val client = session.matrixClientInstance
        // The room is first reported as joined so that getJoinedRoom can return it; the !! fails
        // the test if it returns null.
        client.onRoomUpdate(RoomInfo(RoomId(SPACE), CurrentUserMembership.JOINED))
        val room = client.getJoinedRoom(RoomId(SPACE))!!

        // The cast to the generated RoomGraphImpl exposes the fields read below.
        val roomGraph = session.defaultRoomGraphFactoryProvider().create(room) as AppGraph.Impl.SessionGraphImpl.RoomGraphImpl
        // The room graph keeps a reference to the session graph that created it.
        assertSame(session, roomGraph.sessionGraphImpl)
        assertSame(room, roomGraph.joinedRoomInstance)
        // The base room seen by the room graph carries the same ID as the space.
        assertEquals(RoomId(SPACE), roomGraph.baseRoomInstance.roomId)

        // The room graph's space flow node takes the room's space room list from the session's space service and
        // creates its space-flow graph through the room graph.
        val spaceFlowNode = (roomGraph.nodeFactories().getValue(SpaceFlowNode::class) as ShareNodeAssistedFactory.Impl)
            .create(BuildContext(), listOf(`JoinedRoomLoadedFlowNode$createSpaceNode$callback$1`())) as SpaceFlowNode
        // Further checks compare other objects with this list by identity.
        val spaceRoomList = spaceFlowNode.spaceRoomList
        // assertSame requires the space service to return the same list instance for the same room
        // ID.
        assertSame(client.spaceService.spaceRoomList(RoomId(SPACE)), spaceRoomList)
        val factories = spaceFlowNode.graph.nodeFactories()
        // The space-flow graph holds exactly these three factories and no others.
        assertEquals(setOf(SpaceNode::class, LeaveSpaceNode::class, SpaceSettingsFlowNode::class), factories.keys)
        // The space's screen reads this space's room list and the session's client; leaving reads the joined room.
        val space = (factories.getValue(SpaceNode::class) as ShareNodeAssistedFactory.Impl).delegateFactory as DefaultSocket
        // The space screen's delegate factory reads the space's room list through source() and the
        // session's client through closeBits().
        assertSame(spaceRoomList, space.source())
        assertSame(client, space.closeBits())
        val leave = (factories.getValue(LeaveSpaceNode::class) as ShareNodeAssistedFactory.Impl).delegateFactory as DefaultPusherSubscriber
        // pushClientSecret is a Provider, so the room is fetched when it is invoked. It must give
        // back the joined room that the room graph was created with.
        assertSame(room, (leave.pushClientSecret as Provider<*>)())
    }

    /**
     * The shared user ID and space room ID.
     */
    private companion object {
        const val ALICE = "@alice:example.org"
        const val SPACE = "!space:example.org"
    }
}
