/*
 * Runs the report-message presenter, built by the session's room graph, against a local homeserver
 * and checks what reaches the server. Each test signs in a session whose homeserver URL points at
 * the local server and gets the ReportMessageNode from the room graph of a joined room. It
 * composes the presenter, and in the first test also the view. Events go through the state's
 * eventSink, and each test waits until the state or the close callback shows the outcome. The
 * server's recorded reports and account data then show the reason sent and whether the reported
 * user was ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl.report

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.tests.ScreenScene
import io.element.android.x.MainApplication
import io.element.android.x.homeserver.LocalHomeserver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportMessagePresenterTest {
    /**
     * Reason, block toggle and report are sent in that order; the view's close callback marks the
     * end of the flow.
     */
    @Test
    fun `report message - reason, block user, send, then the screen closes`() = LocalHomeserver().use { server ->
        val node = reportNode(server.url)
        var closed = false
        lateinit var state: ReportMessageState
        ScreenScene {
            state = node.presenter.present()
            ReportMessageViewKt.ReportMessageView(state, { closed = true }, androidx.compose.ui.Modifier, androidx.compose.runtime.currentComposer as androidx.compose.runtime.GapComposer, 0)
        }.use { screen ->
            screen.screenshot("report-message") { node.View() }
            screen.renderUntil { true }
            // UpdateReason is an instance with a settable reason, while ToggleBlockUser and Report
            // are singletons reached through INSTANCE.
            state.eventSink(`ReportMessageEvent$UpdateReason`().apply { reason = "spam" })
            state.eventSink(`ReportMessageEvent$ToggleBlockUser`.INSTANCE)
            // Waiting for both values before Report makes sure the report is sent with them.
            screen.renderUntil { state.reason == "spam" && state.blockUser }
            state.eventSink(`ReportMessageEvent$Report`.INSTANCE)
            screen.renderUntil { closed }
            assertEquals(AsyncAction.Success(Unit), state.result)
            // The recorded reason is JSON text, so its quotes are trimmed before it is compared
            // with spam.
            assertEquals("spam", server.reports.single()["reason"]!!.toString().trim('"'))
            // Blocking the reported user puts @spammer:localhost into the m.ignored_user_list
            // account data.
            assertTrue(server.accountData["m.ignored_user_list"]!!.contains("@spammer:localhost"))
        }
    }

    /**
     * First the report goes to the /offline path of the server and is expected to fail. Then a
     * fresh server with a plain URL checks what an empty reason sends.
     */
    @Test
    fun `report message - an empty reason is sent as it is, a failure shows until dismissed`() = LocalHomeserver().use { server ->
        lateinit var state: ReportMessageState
        val presenter = reportNode(server.url + "/offline").presenter
        ScreenScene { state = presenter.present() }.use { screen ->
            screen.renderUntil { true }
            state.eventSink(`ReportMessageEvent$Report`.INSTANCE)
            screen.renderUntil { state.result is AsyncAction.Failure }
            // ClearError must bring result back to Uninitialized, ending the shown failure.
            state.eventSink(`ReportMessageEvent$ClearError`.INSTANCE)
            screen.renderUntil { state.result == AsyncAction.Uninitialized }
        }
        LocalHomeserver().use { online ->
            val sent = reportNode(online.url).presenter
            ScreenScene { state = sent.present() }.use { screen ->
                screen.renderUntil { true }
                state.eventSink(`ReportMessageEvent$Report`.INSTANCE)
                screen.renderUntil { state.result is AsyncAction.Success }
                // The reason field is the empty JSON string, so an empty reason is still sent
                // rather than dropped.
                assertEquals("\"\"", online.reports.single()["reason"].toString())
                // Without the toggle no ignored-user account data is written at all.
                assertEquals(null, online.accountData["m.ignored_user_list"])
            }
        }
    }

    /** The report screen of `$event` that the session's room graph gives for a room on the homeserver at [homeserverUrl]. */
    private fun reportNode(homeserverUrl: String): ReportMessageNode = runBlocking {
        // The application's graph is the root from which the session graph and room graph are
        // taken.
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // Each homeserver is a sign-in of its own (a session path of its own), so the client is restored for it.
        graph.databaseSessionStoreProvider().addSession(SessionData("@me:localhost", "me-${homeserverUrl.hashCode()}", true, accessToken = "token", homeserverUrl = homeserverUrl))
        val sessionGraph = graph.sessionGraph(UserId("@me:localhost"))
        // The room is announced as joined first, so getJoinedRoom finds it; the !! fails the test
        // otherwise.
        sessionGraph.matrixClientInstance.onRoomUpdate(RoomInfo(RoomId("!room:localhost"), CurrentUserMembership.JOINED))
        val room = sessionGraph.matrixClientInstance.getJoinedRoom(RoomId("!room:localhost"))!!
        // Node factories are keyed by node class, and getValue throws if none is registered for
        // ReportMessageNode. The factory is then given the event, the user to block and an empty
        // callback.
        val factory = sessionGraph.defaultRoomGraphFactoryProvider().create(room).nodeFactories().getValue(ReportMessageNode::class)
        (factory as ReportMessageNode.Factory).create("\$event", "@spammer:localhost") {}
    }
}
