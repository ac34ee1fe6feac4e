/*
 * Checks that the assisted node factories build each node with the right presenter, callback and
 * inputs, using the real app graph under Robolectric. The test stores a session, gets its Rust
 * client and marks one room as joined. It then builds nodes two ways: through
 * ShareNodeAssistedFactory.Impl, chosen by a numeric classId with a delegate factory set on it,
 * and through the nodeFactories maps of the session, room, space-flow and QR-code login graphs.
 * Node fields are mostly compared by identity with the objects fed in. The last steps check that a
 * missing plugin, or a repeated callback, throws IllegalStateException.
 */
package io.element.android.features.share.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.`LoggedInFlowNode$resolve$3`
import io.element.android.appnav.`LoggedInFlowNode$resolve$callback$5`
import io.element.android.appnav.room.joined.`JoinedRoomLoadedFlowNode$createSpaceNode$callback$1`
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.poll.impl.history.PollHistoryPresenter
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$3`
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$8`
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$3`
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.verifysession.api.OutgoingVerificationEntryPoint
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.root.`ViewFolderFlowNode$createViewFolderNode$callback$1`
import io.element.android.features.viewfolder.impl.root.`ViewFolderFlowNode$resolve$callback$1`
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.mediaviewer.api.MediaInfo
import io.element.android.libraries.mediaviewer.api.MediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryMode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerDataSource
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import io.element.android.x.di.DefaultRoomGraphFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.compose.style.ImageManager
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShareNodeAssistedFactoryTest {
    /**
     * Sets delegateFactory before create runs and passes the plugins on as a list. The delegate is
     * untyped, so each call below pairs a classId with the delegate whose node type it then casts
     * to.
     */
    private fun create(classId: Int, delegate: Any, vararg plugins: Plugin): Node =
        ShareNodeAssistedFactory.Impl(classId).also { it.delegateFactory = delegate }.create(BuildContext(), plugins.toList())

    @Test
    fun `each classId builds its node with presenter, callback and inputs, and a missing plugin fails`() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // The session is stored before its client is requested. getJoinedRoom is asserted non-null
        // with !!, so the JOINED room update must come before it.
        graph.databaseSessionStoreProvider().addSession(SessionData(ME, "me", true))
        val client = graph.matrixSessionCacheProvider().getClient(UserId(ME)) as RustMatrixClient
        client.onRoomUpdate(RoomInfo(RoomId(ROOM), CurrentUserMembership.JOINED))
        val room = client.getJoinedRoom(RoomId(ROOM))!!
        // Builds DefaultAudioFocus.MetroFactory for a classId with its context fixed to the
        // client. The delegates below reuse it as a provider.
        fun audioFocus(classId: Int) = DefaultAudioFocus.MetroFactory(classId).also { it.context = InstanceFactory(client) }

        // Security and privacy: the room from the delegate; the navigator shares the node's callback and back stack.
        val roomDetailsCallback = `RoomDetailsFlowNode$resolve$callback$8`()
        // classId 5 with RoomSelectPresenter.MetroFactory as delegate, whose dataSourceFactory is
        // fixed to the joined room, yields a SecurityAndPrivacyFlowNode.
        val security = create(5, RoomSelectPresenter.MetroFactory().also { it.dataSourceFactory = InstanceFactory(room) }, roomDetailsCallback)
            as SecurityAndPrivacyFlowNode
        assertSame(room, security.room)
        assertSame(roomDetailsCallback, security.navigator.callback)
        assertSame(security.backstack, security.navigator.backStack)
        assertEquals(SecurityAndPrivacyFlowNode.NavTarget.SecurityAndPrivacy, security.backstack.active)

        // Space: the space room list comes from the session's space service, the space-flow graph from the room graph.
        val sessionGraph = graph.sessionGraph(UserId(ME))
        // Room graph for the joined room, built from the session graph. It is used as a provider
        // for the space delegate and later for the media viewer factory.
        val roomGraph = DefaultRoomGraphFactory(sessionGraph).create(room)
        // The classId 10 delegate is an ImageManager with each field set to a provider: the room,
        // audioFocus factories for classIds 32 and 18, the room graph, and two entry-point
        // factories.
        val spaceFactory = ImageManager().also {
            it.node = InstanceFactory(room)
            it.bitmapIds = audioFocus(32)
            it.painterIds = InstanceFactory(roomGraph)
            it.bitmapCounter = DefaultCreateRoomEntryPoint.MetroFactory
            it.painterCounter = DefaultChangeRoomMemberRolesEntyPoint.MetroFactory
            it.painterBitmaps = audioFocus(18)
        }
        val space = create(10, spaceFactory, `JoinedRoomLoadedFlowNode$createSpaceNode$callback$1`()) as SpaceFlowNode
        // assertSame passes only if spaceRoomList returns the same object for this room id on each
        // call and the node holds that object.
        assertSame(client.spaceService.spaceRoomList(RoomId(ROOM)), space.spaceRoomList)
        assertSame(client.sessionCoroutineScope, space.sessionCoroutineScope)
        assertNotNull(space.graph)

        // Space settings, from the space flow's own graph: the back stack opens on the target the callback names.
        val settingsCallback = `SpaceFlowNode$resolve$callback$3`(SpaceFlowNode.NavTarget.Settings(SpaceSettingsFlowNode.NavTarget.Root))
        // The factory is looked up by the SpaceSettingsFlowNode class key. getValue throws
        // NoSuchElementException if that key is absent.
        val spaceSettings = (space.graph.nodeFactories().getValue(SpaceSettingsFlowNode::class) as AssistedNodeFactory)
            .create(BuildContext(), listOf(settingsCallback)) as SpaceSettingsFlowNode
        assertEquals(SpaceSettingsFlowNode.NavTarget.Root, spaceSettings.backstack.active)
        assertSame(settingsCallback, spaceSettings.callback)

        // Start chat: the navigator opens rooms through the parent's callback.
        val opened = ArrayList<RoomId>()
        // Records each room id passed to onRoomCreated, so the test can see what openRoom
        // forwarded to the parent callback.
        val startChatCallback = object : `LoggedInFlowNode$resolve$callback$5`() {
            override fun onRoomCreated(roomId: RoomId) {
                opened += roomId
            }
        }
        val startChatFactory = StartChatFlowNode.MetroFactory().also { it.createRoomEntryPoint = DefaultCreateRoomEntryPoint.MetroFactory }
        val startChat = create(16, startChatFactory, startChatCallback) as StartChatFlowNode
        startChat.navigator.openRoom(RoomId(ROOM))
        // One openRoom call yields exactly one recorded id, the room that was opened.
        assertEquals(listOf(RoomId(ROOM)), opened)
        assertSame(startChat.backstack, startChat.navigator.backstack)

        // User profile, from the session graph's node factories: the presenter is made for the user the inputs name.
        val profileFactory = sessionGraph.nodeFactories().getValue(UserProfileNode::class) as AssistedNodeFactory
        val profileCallback = `RoomDetailsFlowNode$resolve$callback$3`()
        val profile = profileFactory.create(BuildContext(), listOf(UserProfileNode.UserProfileInputs(BOB), profileCallback)) as UserProfileNode
        // The BOB string from the inputs becomes a UserId equal to UserId(BOB).
        assertEquals(UserId(BOB), profile.presenter.userId)
        assertSame(profileCallback, profile.callback)

        // Secure backup setup, from the same factories: the story flag reaches the presenter, with a state machine of its own in Initial.
        val setup = (sessionGraph.nodeFactories().getValue(SecureBackupSetupNode::class) as AssistedNodeFactory)
            .create(BuildContext(), listOf(SecureBackupSetupNode.Inputs(true))) as SecureBackupSetupNode
        assertTrue(setup.presenter.isChangeRecoveryKeyUserStory)
        assertEquals(SecureBackupSetupStateMachine.State.Initial, setup.presenter.stateMachine.state.value)

        // Outgoing verification: the request from the params; presenter and state machine share one verification service.
        val verificationDelegate = OutgoingVerificationPresenter.Factory.Impl.Delegate().also {
            it.error = audioFocus(20)
            it.input = audioFocus(8)
        }
        val verificationFactory = RoomSelectPresenter.MetroFactory().also {
            it.dataSourceFactory = InstanceFactory(OutgoingVerificationPresenter.Factory.Impl().also { impl -> impl.delegateFactory = verificationDelegate })
        }
        // A fresh object, so assertSame below shows that the presenter holds exactly the request
        // given in Params.
        val request = Any()
        val verification = create(22, verificationFactory, OutgoingVerificationEntryPoint.Params(true, request), object : OutgoingVerificationEntryPoint.Callback {})
            as OutgoingVerificationNode
        assertSame(request, verification.presenter.verificationRequest)
        assertSame(verification.presenter.sessionVerificationService, verification.presenter.stateMachine.sessionVerificationService)

        // View folder, from the QR-code login graph's node factories: the presenter lists the folder the inputs name.
        val qrNodeFactories = (graph as QrCodeLoginGraph.Factory).create().nodeFactories()
        val folder = (qrNodeFactories.getValue(ViewFolderNode::class) as AssistedNodeFactory)
            .create(BuildContext(), listOf(ViewFolderNode.Inputs(true, "/logs"), `ViewFolderFlowNode$createViewFolderNode$callback$1`())) as ViewFolderNode
        assertEquals("/logs", folder.presenter.path)
        // Inputs(true, ...) reaches the presenter as canGoUp.
        assertTrue(folder.presenter.canGoUp)

        // Share, from the session graph's node factories: the presenter shares the inputs' data through the session's client.
        val shared = Any()
        val share = (sessionGraph.nodeFactories().getValue(ShareNode::class) as AssistedNodeFactory)
            .create(BuildContext(), listOf(ShareNode.Inputs(shared), `LoggedInFlowNode$resolve$3`())) as ShareNode
        assertSame(shared, share.presenter.shareIntentData)
        assertSame(client, share.presenter.matrixClient)
        assertSame(client.sessionCoroutineScope, share.presenter.sessionCoroutineScope)

        // Media viewer, from the room graph: room media opened on an event gets its own timeline source, closed on dispose.
        val info = MediaInfo("a.png", null, null, "image/png", null, "", "png", null, null, null, null, null, null, null)
        // Params name an event, a timeline images-and-videos mode, the media info and an mxc
        // source. The asserts below show how each value lands in the presenter.
        val viewer = (roomGraph.nodeFactories().getValue(MediaViewerNode::class) as AssistedNodeFactory).create(
            BuildContext(),
            listOf(
                MediaViewerEntryPoint.Params.RoomMedia(EventId("\$e"), MediaViewerEntryPoint.MediaViewerMode.TimelineImagesAndVideos(), info, MediaSource("mxc://a"), null),
                object : MediaViewerEntryPoint.Callback {},
            ),
        ) as MediaViewerNode
        // The presenter and its data source are cast to HomePresenter and MediaViewerDataSource
        // and read through the fields as named. The asserts tie those fields to the data source,
        // the joined room and the event id from Params.
        val viewerPresenter = viewer.presenter as HomePresenter
        val viewerData = viewerPresenter.indicatorService as MediaViewerDataSource
        assertTrue(viewerData.closeGallerySourceOnDispose)
        // TimelineImagesAndVideos in Params gives the Images gallery mode.
        assertEquals(MediaGalleryMode.Images, viewerData.galleryMode)
        assertSame(room, viewerPresenter.roomListPresenter)
        assertEquals(EventId("\$e"), viewerPresenter.sessionStore)

        // View file, from the same graph: the presenter shows the file the inputs name.
        val file = (qrNodeFactories.getValue(ViewFileNode::class) as AssistedNodeFactory)
            .create(BuildContext(), listOf(ViewFileNode.Inputs("/logs/a.txt", "a.txt"), `ViewFolderFlowNode$resolve$callback$1`())) as ViewFileNode
        // The path and name from ViewFileNode.Inputs arrive in the sendPollResponseAction and
        // sessionCoroutineScope fields, read after a cast to PollHistoryPresenter.
        assertEquals("/logs/a.txt", (file.presenter as PollHistoryPresenter).sessionCoroutineScope)
        assertEquals("a.txt", (file.presenter as PollHistoryPresenter).sendPollResponseAction)

        // A missing callback or input fails as the factory says; a second callback is refused too.
        assertEquals(
            "Make sure to actually pass a Callback plugin to your node",
            assertThrows(IllegalStateException::class.java) { create(16, startChatFactory) }.message,
        )
        assertEquals(
            "Make sure to actually pass NodeInputs plugin to your node",
            assertThrows(IllegalStateException::class.java) { profileFactory.create(BuildContext(), listOf(profileCallback)) }.message,
        )
        // The same callback passed twice to classId 5 also throws; only the exception type is
        // checked.
        assertThrows(IllegalStateException::class.java) {
            create(5, RoomSelectPresenter.MetroFactory().also { it.dataSourceFactory = InstanceFactory(room) }, roomDetailsCallback, roomDetailsCallback)
        }
        // Ends the runBlocking block with Unit, so the test method returns Unit and not the last
        // assertThrows result.
        Unit
    }

    private companion object {
        /**
         * The same ids are used to store the session, update the room and look it up, so they have
         * to agree across the test.
         */
        const val ME = "@me:example.org"
        const val BOB = "@bob:example.org"
        const val ROOM = "!room:example.org"
    }
}
