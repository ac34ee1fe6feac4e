/*
 * Tests the per-login playback position store against files in the app's playback_positions
 * folder. Positions are written through a VideoResumeCoordinator bound to a key the store has
 * acquired. They are read back from a store opened by a new AppGraph.Impl over the same files,
 * which acts as a restart. The first test checks which recorded positions survive. The second
 * checks that removing a session deletes only that user's file. It also checks that a fresh graph
 * finishes an erase left behind by an erasing marker before the stores serve reads.
 */
package io.element.android.libraries.playbackposition.impl

import androidx.media3.exoplayer.ExoPlayer
import io.element.android.libraries.mediaviewer.impl.local.video.PlaybackBinding
import io.element.android.libraries.mediaviewer.impl.local.video.VideoResumeCoordinator
import io.element.android.libraries.playbackposition.api.ResumePosition
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.ModuleProviderImpl
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlaybackPositionsTest {
    private val application = RuntimeEnvironment.getApplication() as MainApplication
    private val directory = File(application.filesDir, "playback_positions")

    @Test
    fun `positions are kept across a restart, except short videos and the head and tail windows`() = runBlocking {
        application.get().databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-1", true))
        val store = openStore(application.get(), ALICE, "alice-1")
        // Middle, 60 000 of 120 000 ms, and long, 300 000 of 600 000 ms, are expected back. Short
        // is 6 000 of a 10 000 ms video. Head is 3 000 ms in, and tail is 3 000 ms before the end
        // of 120 000 ms. The last three are expected to be Absent.
        record(store, "middle", positionMs = 60_000, durationMs = 120_000)
        record(store, "long", positionMs = 300_000, durationMs = 600_000)
        record(store, "short", positionMs = 6_000, durationMs = 10_000)
        record(store, "head", positionMs = 3_000, durationMs = 120_000)
        record(store, "tail", positionMs = 117_000, durationMs = 120_000)
        // The store is closed before a second graph opens the same login.
        store.close()

        // A new graph instance over the same application files stands in for a restart.
        val restarted = openStore(AppGraph.Impl(application), ALICE, "alice-1")
        assertEquals(ResumePosition.At(60_000), restarted.position("middle"))
        assertEquals(ResumePosition.At(300_000), restarted.position("long"))
        for (key in listOf("short", "head", "tail")) assertEquals(ResumePosition.Absent, restarted.position(key))
    }

    @Test
    fun `signing out erases that account's positions, and a leftover erasing marker is finished at the next start`() = runBlocking {
        val graph = application.get()
        val sessions = graph.databaseSessionStoreProvider()
        // Carol has a session but never gets a store, so her file and marker below come only from
        // the test.
        for ((user, path) in listOf(ALICE to "alice-1", BOB to "bob-1", CAROL to "carol-1")) sessions.addSession(SessionData(user, path, true))
        val alice = openStore(graph, ALICE, "alice-1")
        val bob = openStore(graph, BOB, "bob-1")
        record(alice, "a", positionMs = 60_000, durationMs = 120_000)
        record(bob, "b", positionMs = 60_000, durationMs = 120_000)
        // Both stores are closed before any session is removed.
        bob.close()
        alice.close()
        assertTrue(positionsFile(ALICE).exists())

        sessions.removeSession(ALICE)
        // Removing Alice's session deletes her file, while Bob's stays.
        assertFalse(positionsFile(ALICE).exists())
        assertTrue(positionsFile(BOB).exists())

        // Carol's erase was cut short by a killed process: her marker and file are still there.
        positionsFile(CAROL).writeText("c\t60000")
        File(directory, ".erasing_" + hashedForFileName(CAROL)).writeText("")
        val restarted = AppGraph.Impl(application)
        // A store reads its file only after the start-up sweep.
        assertEquals(ResumePosition.At(60_000), openStore(restarted, BOB, "bob-1").position("b"))
        // The sweep removed both Carol's positions file and her marker.
        assertFalse(positionsFile(CAROL).exists())
        assertFalse(File(directory, ".erasing_" + hashedForFileName(CAROL)).exists())
    }

    /**
     * The file name comes from hashedForFileName of the user id, so ids never appear in file
     * names.
     */
    private fun positionsFile(user: String) = File(directory, "session_${hashedForFileName(user)}.positions")

    /** Opens the login's store from the graph's factory and waits until its file is merged. */
    private fun openStore(graph: AppGraph.Impl, user: String, path: String): DefaultPlaybackPositionStore {
        // Polls every 10 ms while an unknown key still reads Unresolved, for at most 10 s. After
        // that the store is returned anyway, so a slow merge fails the assertions instead of
        // hanging.
        val store = graph.playbackPositionStoreFactoryProvider().create(user, path)
        val deadline = System.currentTimeMillis() + 10_000
        while (store.position("probe") == ResumePosition.Unresolved && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return store
    }

    /** A player that played [key] and stopped at [positionMs] records its position. */
    private fun record(store: DefaultPlaybackPositionStore, key: String, positionMs: Long, durationMs: Long) {
        // The same owner acquires the key in the store and is bound in the coordinator; hasStarted
        // marks the video as played, so record keeps the position.
        val owner = ModuleProviderImpl()
        store.acquire(key, owner)
        val coordinator = VideoResumeCoordinator()
        coordinator.store = store
        coordinator.binding = PlaybackBinding(key, owner)
        coordinator.hasStarted = true
        coordinator.record(player(positionMs, durationMs), null)
        coordinator.detach()
    }

    /**
     * A fake player that reports only the given position and duration.
     */
    private fun player(positionMs: Long, durationMs: Long) = object : ExoPlayer {
        override fun getCurrentPosition() = positionMs

        override fun getDuration() = durationMs
    }

    private companion object {
        const val ALICE = "@alice:example.org"
        const val BOB = "@bob:example.org"
        const val CAROL = "@carol:example.org"
    }
}
