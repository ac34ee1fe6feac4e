package io.element.android.libraries.mediaviewer.impl.local.video

import androidx.media3.exoplayer.ExoPlayer
import io.element.android.libraries.playbackposition.api.ResumePosition
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.ModuleProviderImpl
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoResumeCoordinatorTest {
    @Test
    fun `reopening a video with a saved position applies the classifier's verdict`() {
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        runBlocking { graph.databaseSessionStoreProvider().addSession(SessionData(USER, "path", true)) }
        val store = graph.playbackPositionStoreFactoryProvider().create(USER, "path")
        fun open(positionMs: Long, started: Boolean = false, seeked: Boolean = false, completed: Boolean = false) {
            val owner = ModuleProviderImpl()
            store.acquire(KEY, owner)
            VideoResumeCoordinator().apply {
                this.store = store
                binding = PlaybackBinding(KEY, owner)
                hasStarted = started
                userSeeked = seeked
                isCompletion = completed
                record(player(positionMs), null)
                detach()
            }
        }
        open(60_000, started = true)
        assertEquals(ResumePosition.At(60_000), store.position(KEY))
        // Opened and closed without playing or seeking: ignored, the saved position stays.
        open(0)
        assertEquals(ResumePosition.At(60_000), store.position(KEY))
        // Past the end: ignored.
        open(130_000, started = true)
        assertEquals(ResumePosition.At(60_000), store.position(KEY))
        // Seeked back into the first five seconds: cleared.
        open(2_000, seeked = true)
        assertEquals(ResumePosition.Absent, store.position(KEY))
        open(60_000, started = true)
        // Played to the end: cleared.
        open(120_000, started = true, completed = true)
        assertEquals(ResumePosition.Absent, store.position(KEY))
    }

    private fun player(positionMs: Long) = object : ExoPlayer {
        override fun getCurrentPosition() = positionMs

        override fun getDuration() = 120_000L
    }

    private companion object {
        const val USER = "@alice:example.org"
        const val KEY = "mxc://example.org/clip"
    }
}
