/*
 * Checks the lifecycle of the per-session WebView profiles that custom sticker pages use. The
 * registry keeps a JSON manifest, sticker_profiles.json in the app's files directory, listing each
 * profile's name, owning session and a pending-deletion flag. The test seeds a profile and
 * manifest entry for a session that is not stored, starts the startup provider, and waits for the
 * leftover to leave both the manifest and the ProfileStore. It then acquires profiles for two
 * stored sessions and signs one out. That session's page is expected to close and its profile to
 * leave the manifest, while the other's stays.
 */
package io.element.android.features.messages.impl.stickers

import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.webkit.ProfileStore
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.x.MainApplication
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomStickerProfileRegistryTest {
    @Test
    fun `start-up and sign-out remove the profiles of signed-out sessions, and each session gets its own profile`() {
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // A previous run left the profile of a session that is no longer stored.
        val leftover = "sticker_" + "ab".repeat(32)
        ProfileStore.getInstance().getOrCreateProfile(leftover)
        val manifest = File(graph.contextInstance.filesDir, "sticker_profiles.json")
        // The manifest entry ties the leftover to @gone:x, a session never added to the store
        // below.
        manifest.writeText(
            """{"version":1,"profiles":[{"name":"$leftover","userId":"@gone:x","sessionPath":"/gone","pendingDeletion":false}]}""",
        )
        val store = graph.databaseSessionStoreProvider()
        runBlocking {
            store.addSession(SessionData("@a:x", "/a", isTokenValid = true))
            store.addSession(SessionData("@b:x", "/b", isTokenValid = true))
        }
        // Robolectric installs no manifest providers by itself: start the startup provider as Android does.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "element.android.x.freiheit.androidx-startup")
        // Cleanup finishes asynchronously, so the test polls until the leftover has left the
        // manifest.
        awaitMain { !manifest.readText().contains(leftover) }
        assertFalse(leftover in ProfileStore.getInstance().getAllProfileNames())

        val registry = graph.customStickerProfileCleanup()
        val a = SessionLifecycleIdentity("@a:x", "/a")
        var pageClosed = false
        // acquire takes a callback returning a close action; the first one records whether the
        // registry closed the page.
        val first = runBlocking { registry.acquire(a) { { pageClosed = true } } }.getOrThrow()
        // A second acquire for the same session must return the same profile name, while the other
        // session gets its own.
        val again = runBlocking { registry.acquire(a) { {} } }.getOrThrow()
        val other = runBlocking { registry.acquire(SessionLifecycleIdentity("@b:x", "/b")) { {} } }.getOrThrow()
        assertTrue(validCustomStickerProfileName(first.name))
        assertEquals(first.name, again.name)
        assertNotEquals(first.name, other.name)
        // Each acquired profile is written to the manifest.
        assertTrue(manifest.readText().contains(other.name))

        // Signing out closes the page that uses the session's profile, then deletes the profile.
        runBlocking { store.removeSession("@a:x") }
        // Sign-out is also asynchronous: the test waits for a's profile to leave the manifest,
        // then checks its page was closed and b's entry kept.
        awaitMain { !manifest.readText().contains(first.name) }
        assertTrue(pageClosed)
        assertTrue(manifest.readText().contains(other.name))
    }

    /**
     * Polls condition for up to 10 seconds, running the main looper's queued tasks between checks
     * and sleeping 10 ms so background work can post more. Past the deadline check throws
     * IllegalStateException with "timed out".
     */
    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
