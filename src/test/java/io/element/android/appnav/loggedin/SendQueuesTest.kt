/*
 * Checks the live location store of a session graph. Its underlying DataStore must be the very
 * instance that the app graph's preferences factory returns for the account's file name, and its
 * two keys must carry the expected names. The session is stored first, and a session graph is then
 * made for the same user id.
 */
package io.element.android.appnav.loggedin

import androidx.datastore.preferences.core.Preferences
import androidx.work.hash
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.AppTestRunner
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class SendQueuesTest {
    @Test
    fun `the session graph's live location store is the account's own preferences store`() = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        appGraph.databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-1", true))
        val session = appGraph.sessionGraph(UserId(ALICE))

        val store = session.liveLocationStoreProvider()

        // Built by SendQueues.MetroFactory(6): "location_" and the first 16 characters of the account's hash.
        val expected = appGraph.defaultPreferencesDataStoreFactoryProvider().create("location_" + ALICE.hash().take(16))
        // assertSame only holds if the factory returns one instance per file name.
        assertSame(expected, store.store)
        // A Preferences.Key's name is the key written into the file.
        assertEquals("live_location_disclaimer_accepted", (store.acceptedLiveLocationDisclaimerKey as Preferences.Key<*>).name)
        assertEquals("live_location_expiries", (store.liveLocationExpiriesKey as Preferences.Key<*>).name)
    }

    private companion object {
        const val ALICE = "@alice:example.org"
    }
}
