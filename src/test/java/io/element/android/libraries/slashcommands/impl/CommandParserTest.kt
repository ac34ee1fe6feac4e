/*
 * Stores a session, builds that user's session graph and checks the two push troubleshooting tests
 * it provides. The current-provider test is tied to the session's ID and to the app graph's push
 * service. Both tests take their default name through a NotificationTroubleshootTestDelegate, and
 * the UnifiedPush test shares its state value with that delegate.
 */
package io.element.android.libraries.slashcommands.impl

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.push.impl.troubleshoot.CurrentPushProviderTest
import io.element.android.libraries.pushproviders.unifiedpush.troubleshoot.UnifiedPushTest
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestDelegate
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The session graph builds the push troubleshooting checks with the titles and descriptions the app's strings give. */
@RunWith(RobolectricTestRunner::class)
class CommandParserTest {
    @Test
    fun `the current push provider and UnifiedPush checks are built for their session with their titles`() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // The session is stored in the database-backed session store before its graph is
        // requested.
        graph.databaseSessionStoreProvider().addSession(SessionData("@alice:localhost", "alice", true))
        val session = graph.sessionGraph(UserId("@alice:localhost"))
        val current = session.currentPushProviderTestProvider() as CurrentPushProviderTest
        assertEquals("@alice:localhost", current.sessionId)
        // assertSame shows that the session's test receives the app graph's push service instance,
        // not a copy made for the session.
        assertSame(graph.defaultPushServiceProvider(), current.pushService)
        assertEquals(
            "Current push provider" to "Get the name of the current provider.",
            (current.delegate as NotificationTroubleshootTestDelegate).let { it.defaultName to it.defaultDescription },
        )
        val unifiedPush = session.unifiedPushTestProvider() as UnifiedPushTest
        assertEquals("Check UnifiedPush", (unifiedPush.delegate as NotificationTroubleshootTestDelegate).defaultName)
        // The test's exposed state must equal the delegate's state, so the two report the same
        // progress.
        assertEquals(unifiedPush.state, (unifiedPush.delegate as NotificationTroubleshootTestDelegate).state)
    }
}
