/*
 * Drives the video resume coordinator of a real media viewer node built from a room graph. The
 * same video key is opened repeatedly with a fake player fixed at one position and a 120 000 ms
 * duration. Each open restores any saved position by seeking the player, sets the started, seeked
 * and completed flags, records the position and detaches. The returned seek target shows what was
 * restored, and the viewer's playback position store shows what was kept. The sequence saves 60
 * 000 ms, then checks which later closes keep that position and which clear it.
 */
package io.element.android.libraries.mediaviewer.impl.local.video

import androidx.media3.exoplayer.ExoPlayer
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.mediaviewer.api.MediaInfo
import io.element.android.libraries.mediaviewer.api.MediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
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
    fun `reopening a video restores its saved position, and closing it applies the classifier's verdict`() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // Registers a session and pushes a joined room into its client, so getJoinedRoom returns a
        // room; the !! below would throw otherwise.
        graph.databaseSessionStoreProvider().addSession(SessionData(USER, "path", true))
        val sessionGraph = graph.sessionGraph(UserId(USER))
        sessionGraph.matrixClientInstance.onRoomUpdate(RoomInfo(RoomId(ROOM), CurrentUserMembership.JOINED))
        val roomGraph = sessionGraph.defaultRoomGraphFactoryProvider().create(sessionGraph.matrixClientInstance.getJoinedRoom(RoomId(ROOM))!!)
        val info = MediaInfo("clip.mp4", null, null, "video/mp4", null, "", "mp4", null, null, null, null, null, null, null)
        // The media source uses KEY, the same key the coordinator opens, so positions are stored
        // and read under it.
        val params = MediaViewerEntryPoint.Params.RoomMedia(EventId("\$e"), MediaViewerEntryPoint.MediaViewerMode.TimelineImagesAndVideos(), info, MediaSource(KEY), null)
        // Holds the most recent viewer so that assertions after open() returns can read its store.
        lateinit var viewer: MediaViewerNode

        /** Opens the video in a new viewer of the room graph; returns where the player was seeked to, then closes it at [positionMs]. */
        fun open(positionMs: Long, started: Boolean = false, seeked: Boolean = false, completed: Boolean = false): Long? {
            // Every call builds a new node. The assertions after later opens still see the saved
            // position through the newest viewer, so the store outlives each node.
            viewer = (roomGraph.nodeFactories().getValue(MediaViewerNode::class) as AssistedNodeFactory)
                .create(BuildContext(), listOf(params, object : MediaViewerEntryPoint.Callback {})) as MediaViewerNode
            val player = Player(positionMs)
            viewer.videoResumeCoordinator.apply {
                // open binds the key before restore seeks the player; the flags are set after the
                // restore, then record and detach end the visit.
                open(KEY, ModuleProviderImpl())
                restore(player)
                hasStarted = started
                userSeeked = seeked
                isCompletion = completed
                record(player, null)
                detach()
            }
            // Stays null when restore did not seek, as on the first open.
            return player.seekedTo
        }
        // Nothing is saved yet, so no seek happens; stopping at 60 000 of 120 000 ms after
        // starting saves At(60 000).
        assertEquals(null, open(60_000, started = true))
        assertEquals(ResumePosition.At(60_000), viewer.playbackPositionStore.position(KEY))
        // Opened and closed without playing or seeking: ignored, the saved position stays.
        assertEquals(60_000L, open(0))
        // Past the end: ignored.
        assertEquals(60_000L, open(130_000, started = true))
        assertEquals(ResumePosition.At(60_000), viewer.playbackPositionStore.position(KEY))
        // Seeked back into the first five seconds: cleared.
        assertEquals(60_000L, open(2_000, seeked = true))
        assertEquals(ResumePosition.Absent, viewer.playbackPositionStore.position(KEY))
        // With the position cleared, nothing is restored (null), and 60 000 ms is saved again.
        assertEquals(null, open(60_000, started = true))
        // Played to the end: cleared.
        open(120_000, started = true, completed = true)
        assertEquals(ResumePosition.Absent, viewer.playbackPositionStore.position(KEY))
    }

    /**
     * The fake reports a fixed position and a 120 000 ms duration, and remembers the last seek
     * target.
     */
    private class Player(private val positionMs: Long) : ExoPlayer {
        var seekedTo: Long? = null

        override fun getCurrentPosition() = positionMs

        override fun getDuration() = 120_000L

        override fun seekTo(positionMs: Long) {
            seekedTo = positionMs
        }
    }

    private companion object {
        const val USER = "@alice:example.org"
        const val ROOM = "!room:example.org"
        const val KEY = "mxc://example.org/clip"
    }
}
