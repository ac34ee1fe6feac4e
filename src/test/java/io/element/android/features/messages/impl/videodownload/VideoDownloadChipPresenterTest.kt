/*
 * Runs the video download chip presenter from a real session graph against a MediaTestSession,
 * then checks each awaited state through the VideoDownloadChip view. present() composes the
 * presenter in a bare Composition, with its own Recomposer and frame loop, and publishes every
 * returned state to a MutableStateFlow. awaitMode() waits on that flow for a matching mode.
 * clickChip() renders one state, asserts its content descriptions and clicks it like a user.
 * composeScope is shared by every presenter in a test, and cancelling it in tearDown stops the
 * recomposers, the frame loop and the write observers.
 */
package io.element.android.features.messages.impl.videodownload

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.element.android.features.messages.impl.UnitApplier
import io.element.android.libraries.matrix.api.media.DownloadReason
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.MediaDownloadRequest
import io.element.android.libraries.matrix.impl.media.MediaTestSession
import io.element.android.libraries.matrix.impl.media.MediaTestSession.Companion.request
import io.element.android.libraries.sessionstorage.api.SessionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoDownloadChipPresenterTest {
    private val session = MediaTestSession()
    /**
     * The Recomposer waits for frames from this clock, which composeScope carries in its context.
     */
    private val clock = BroadcastFrameClock()
    /**
     * Dispatchers.Default keeps recomposition off the test thread, which sits blocked in
     * runBlocking.
     */
    private val composeScope = CoroutineScope(Dispatchers.Default + clock)

    @After
    fun tearDown() {
        composeScope.cancel()
        session.close()
    }

    @Test
    fun `the chip shows the download state and a click starts or pauses the download`() = runBlocking<Unit> {
        session.serve("clip", 100_000)
        // While the session is offline, a Download click leaves the chip Busy with no fraction
        // until Pause returns it to Idle.
        session.setOnline(false)
        val states = present(request("clip", DownloadReason.Manual))
        states.awaitMode { it == VideoDownloadChipMode.Idle(sizeLabel = null, partialFraction = null) }.clickChip("Download")
        states.awaitMode { it == VideoDownloadChipMode.Busy(fraction = null) }.clickChip("Download progress", "Pause")
        states.awaitMode { it is VideoDownloadChipMode.Idle }
        // Once the session is online, the second Download runs to completion and the mode becomes
        // None. clickChip() with no descriptions then asserts that the chip announces nothing.
        session.setOnline(true)
        states.value!!.clickChip("Download")
        states.awaitMode { it == VideoDownloadChipMode.None }.clickChip()

        // A resource that is never served ends in Retry after the download is attempted.
        present(request("missing", DownloadReason.Manual)).apply {
            awaitMode { it is VideoDownloadChipMode.Idle }.clickChip("Download")
            awaitMode { it == VideoDownloadChipMode.Retry }.clickChip("Retry")
        }
    }

    /** Shows the state through the chip view, checks what it announces, then clicks its middle as a user would. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun VideoDownloadChipState.clickChip(vararg descriptions: String) {
        val scene = ImageComposeScene(100, 100) {
            CompositionLocalProvider(LocalContext provides RuntimeEnvironment.getApplication()) { VideoDownloadChip(this, Modifier) }
        }
        scene.render()
        // Collects the unmerged tree level by level, top down. ifEmpty { null } ends the sequence
        // at the first level with no children, so the expected descriptions must follow that
        // breadth-first order.
        val levels = generateSequence(listOf(scene.semanticsOwners.single().unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }
        val nodes = levels.flatten().toList()
        assertEquals(descriptions.toList(), nodes.flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() })
        // Only the first clickable node in that order gets a press and release at its centre. When
        // no node is clickable, nothing is sent.
        nodes.firstOrNull { SemanticsActions.OnClick in it.config }?.boundsInRoot?.center?.let { center ->
            scene.sendPointerEvent(PointerEventType.Press, center)
            scene.sendPointerEvent(PointerEventType.Release, center)
        }
        scene.close()
    }

    /** Runs the session graph's presenter of [request] in a composition, as a screen would, and publishes each state it returns. */
    private suspend fun present(request: MediaDownloadRequest): MutableStateFlow<VideoDownloadChipState?> {
        // Registers the user with the test token and the session server's URL, so sessionGraph can
        // build a session for "@me:example.org".
        session.graph.databaseSessionStoreProvider().addSession(SessionData("@me:example.org", "me", true, accessToken = MediaTestSession.TOKEN, homeserverUrl = session.server.url))
        val presenter = session.graph.sessionGraph(UserId("@me:example.org")).videoDownloadChipPresenterFactory.create(session.sessionScope)
        // The request is bound before composition starts, so the first present() already sees it.
        presenter.bind(request)
        val states = MutableStateFlow<VideoDownloadChipState?>(null)
        val recomposer = Recomposer(composeScope.coroutineContext)
        composeScope.launch { recomposer.runRecomposeAndApplyChanges() }
        // Any write to the global snapshot schedules sendApplyNotifications. Without this, state
        // changes made outside composition would never reach the recomposer.
        val observer = Snapshot.registerGlobalWriteObserver { composeScope.launch { Snapshot.sendApplyNotifications() } }
        // The observer lives only as long as composeScope and is disposed when tearDown cancels
        // it.
        composeScope.coroutineContext.job.invokeOnCompletion { observer.dispose() }
        // UnitApplier means the composition emits no UI nodes; each recomposition just stores
        // present()'s result in states.
        Composition(UnitApplier(), recomposer).setContent { states.value = presenter.present() }
        // Sends a frame about every 10 ms, which lets the recomposer apply pending changes.
        composeScope.launch {
            while (true) {
                clock.sendFrame(System.nanoTime())
                delay(10)
            }
        }
        return states
    }

    /**
     * Skips the initial null and returns the first state whose mode matches, the current value
     * included. It fails with a timeout after 15 seconds. StateFlow conflates, so a mode replaced
     * before the collector runs can be missed.
     */
    private suspend fun MutableStateFlow<VideoDownloadChipState?>.awaitMode(
        predicate: (VideoDownloadChipMode) -> Boolean,
    ): VideoDownloadChipState = withTimeout(15_000) { filterNotNull().first { predicate(it.mode) } }
}
