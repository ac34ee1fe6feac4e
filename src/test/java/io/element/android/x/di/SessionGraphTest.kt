/*
 * Takes the app graph from logged out to logged in by storing a session, then uses the session
 * graph's services on the restored client. It covers the playback-position store, integration
 * provisioning, sticker repositories and media downloads, and logging out ends the logged-in
 * state. A second test stores the same user again with a new session path. The graph then gives a
 * new client and new scoped objects, and the old client is shut down.
 */
package io.element.android.x.di

import androidx.media3.exoplayer.ExoPlayer
import coil3.ComponentRegistry
import dev.zacsweers.metro.Provider
import io.element.android.features.logout.impl.LogoutUseCase
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.media.DefaultMediaDownloads
import io.element.android.libraries.mediaviewer.impl.local.video.PlaybackBinding
import io.element.android.libraries.mediaviewer.impl.local.video.VideoResumeCoordinator
import io.element.android.libraries.playbackposition.api.ResumePosition
import io.element.android.libraries.sessionstorage.api.LoggedInState
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.AppTestRunner
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.ModuleProviderImpl
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class SessionGraphTest {
    @Test
    fun `a stored session gives its session graph, whose services work on the restored client`() = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // A fresh app graph with no stored session reports NotLoggedIn.
        assertEquals(LoggedInState.NotLoggedIn, appGraph.loggedInState())
        appGraph.databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-1", true))
        // LoggedIn carries the user ID and the boolean stored in the SessionData.
        assertEquals(LoggedInState.LoggedIn(ALICE, true), appGraph.loggedInState())

        val session = appGraph.sessionGraph(UserId(ALICE))
        // The session graph is cached per user ID.
        assertSame(session, appGraph.sessionGraph(UserId(ALICE)))
        assertEquals(ALICE, session.matrixClientInstance.sessionId.value)

        // Playback positions of this login: a recorded position is looked up again.
        val store = session.providesPlaybackPositionStoreProvider()
        // The position store is one instance per session graph.
        assertSame(store, session.providesPlaybackPositionStoreProvider())
        // Polls every 10 ms, for at most 10 000 ms, until a position lookup returns something
        // other than Unresolved. The loop also ends on timeout without failing.
        val deadline = System.currentTimeMillis() + 10_000
        while (store.position("probe") == ResumePosition.Unresolved && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // The video is acquired for this owner before the coordinator's binding uses the same ID
        // and owner.
        val owner = ModuleProviderImpl()
        store.acquire("video", owner)
        // With the store, binding and started flag set, record receives a player at 60 000 of 120
        // 000 ms and detach follows. The expected result is a stored position of At(60_000).
        VideoResumeCoordinator().apply {
            this.store = store
            binding = PlaybackBinding("video", owner)
            hasStarted = true
            record(player(positionMs = 60_000, durationMs = 120_000), null)
            detach()
        }
        assertEquals(ResumePosition.At(60_000), store.position("video"))

        // The integration-provisioning setting reads the account's data through the session's client.
        session.matrixClientInstance.innerClient.sync()
        // refresh returns a Result; getOrThrow rethrows its failure, so a failed read fails the
        // test.
        assertEquals(true, session.defaultIntegrationProvisioningServiceProvider().refresh().getOrThrow())

        // The sticker repositories and the media downloads are built on the same client.
        assertSame(session.nativeStickerRepositoryProvider(), session.nativeStickerRepositoryProvider())
        // The custom sticker repository receives the session's client instance itself.
        assertSame(session.matrixClientInstance, session.customStickerRepositoryProvider().client)
        assertTrue(session.providesMediaDownloadsProvider() is DefaultMediaDownloads)

        // Signing out through the logout use case that the PIN unlock presenter's factory holds ends the logged-in state.
        val unlockDelegate = session.factoryProvider().delegateFactory as ComponentRegistry.Builder
        ((unlockDelegate.keyers as Provider<*>)() as LogoutUseCase).logout(ALICE, ignoreSdkError = true)
        // After logout the app graph reports NotLoggedIn again.
        assertEquals(LoggedInState.NotLoggedIn, appGraph.loggedInState())
    }

    @Test
    fun `signing in again with a new session path gives a fresh client and session graph, and closes the old client`() = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // The first login of the user, with session path "alice-1".
        appGraph.databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-1", true))
        val first = appGraph.sessionGraph(UserId(ALICE))

        // The same user ID is stored again with a different session path.
        appGraph.databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-2", true))
        val second = appGraph.sessionGraph(UserId(ALICE))

        // The new path must produce a different client instance, not reuse the cached one.
        assertNotSame(first.matrixClientInstance, second.matrixClientInstance)
        assertEquals("alice-2", second.matrixClientInstance.sessionPath)
        // The replaced session's client is closed, its scope with it.
        assertTrue(first.matrixClientInstance.isShuttingDown)
        // The playback-position store belongs to one session graph, so the new graph gets a
        // different instance.
        assertNotSame(first.providesPlaybackPositionStoreProvider(), second.providesPlaybackPositionStoreProvider())
    }

    /**
     * The player reports fixed values: getCurrentPosition returns positionMs and getDuration
     * returns durationMs.
     */
    private fun player(positionMs: Long, durationMs: Long) = object : ExoPlayer {
        override fun getCurrentPosition() = positionMs

        override fun getDuration() = durationMs
    }

    /**
     * The shared user ID.
     */
    private companion object {
        const val ALICE = "@alice:example.org"
    }
}
