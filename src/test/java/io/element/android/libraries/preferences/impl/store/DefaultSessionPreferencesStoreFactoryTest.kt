/*
 * Tests per-session preference stores made by a factory from the app graph. A value written to
 * Alice's store lands in a DataStore file named from the first 16 characters of her user id's
 * hash. A second AppGraph.Impl over the same files deletes a store file that belongs to no stored
 * session and, once ready for Alice, reads her value back. Removing her session deletes her file.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.work.hash
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultSessionPreferencesStoreFactoryTest {
    private val application = RuntimeEnvironment.getApplication() as MainApplication
    private val key = stringPreferencesKey("theme")

    @Test
    fun `a session's store keeps its value across a restart, goes at sign-out, and orphans are swept at start`() = runBlocking {
        val alice = "@alice:example.org"
        val graph = application.get()
        graph.databaseSessionStoreProvider().addSession(SessionData(alice, "/sessions/alice", isTokenValid = true))
        val store = graph.defaultSessionPreferencesStoreFactoryProvider().get(UserId(alice), CoroutineScope(Job()))
        store.store.edit { it[key] = "dark" }
        // preferencesDataStoreFile resolves the name to a .preferences_pb file in the app's
        // datastore folder.
        val file = application.preferencesDataStoreFile("session_${hash16(alice)}_preferences")
        assertTrue(file.exists())
        // The orphan's name is built for a user that was never added as a session, and the file is
        // left empty.
        val orphan = application.preferencesDataStoreFile("session_${hash16("@gone:example.org")}_preferences")
        orphan.writeText("")

        // A restart: a new app graph over the same files sweeps the orphan and reads the kept value.
        val restarted = AppGraph.Impl(application)
        val factory = restarted.defaultSessionPreferencesStoreFactoryProvider()
        // The wait for readiness comes before the orphan check, because the deletion belongs to
        // the new graph's start-up.
        assertTrue(factory.awaitReadinessFor(UserId(alice)))
        assertFalse(orphan.exists())
        assertEquals("dark", factory.get(UserId(alice), CoroutineScope(Job())).store.data.first()[key])

        restarted.databaseSessionStoreProvider().removeSession(alice)
        assertFalse(file.exists())
    }

    /**
     * Keeps only the first 16 characters of the hash, as in the store file names above.
     */
    private fun hash16(value: String) = value.hash().take(16)
}
