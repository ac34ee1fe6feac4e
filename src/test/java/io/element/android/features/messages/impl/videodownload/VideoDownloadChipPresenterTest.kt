package io.element.android.features.messages.impl.videodownload

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import io.element.android.features.messages.impl.UnitApplier
import io.element.android.libraries.matrix.api.media.DownloadReason
import io.element.android.libraries.matrix.api.media.MediaDownloadRequest
import io.element.android.libraries.matrix.impl.media.MediaTestSession
import io.element.android.libraries.matrix.impl.media.MediaTestSession.Companion.request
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoDownloadChipPresenterTest {
    private val session = MediaTestSession()
    private val clock = BroadcastFrameClock()
    private val composeScope = CoroutineScope(Dispatchers.Default + clock)

    @After
    fun tearDown() {
        composeScope.cancel()
        session.close()
    }

    @Test
    fun `D5 the chip shows the download state and a click starts or pauses the download`() = runBlocking<Unit> {
        session.serve("clip", 100_000)
        session.setOnline(false)
        val states = present(request("clip", DownloadReason.Manual))
        states.awaitMode { it == VideoDownloadChipMode.Idle(sizeLabel = null, partialFraction = null) }.onClick()
        states.awaitMode { it == VideoDownloadChipMode.Busy(fraction = null) }.onClick()
        states.awaitMode { it is VideoDownloadChipMode.Idle }
        session.setOnline(true)
        states.value!!.onClick()
        states.awaitMode { it == VideoDownloadChipMode.None }

        present(request("missing", DownloadReason.Manual)).apply {
            awaitMode { it is VideoDownloadChipMode.Idle }.onClick()
            awaitMode { it == VideoDownloadChipMode.Retry }
        }
    }

    /** Runs the presenter of [request] in a composition, as a screen would, and publishes each state it returns. */
    private fun present(request: MediaDownloadRequest): MutableStateFlow<VideoDownloadChipState?> {
        val presenter = VideoDownloadChipPresenter(
            session.sessionScope,
            session.downloads(),
            session.graph.defaultVideoDownloadGateProvider(),
        )
        presenter.bind(request)
        val states = MutableStateFlow<VideoDownloadChipState?>(null)
        val recomposer = Recomposer(composeScope.coroutineContext)
        composeScope.launch { recomposer.runRecomposeAndApplyChanges() }
        val observer = Snapshot.registerGlobalWriteObserver { composeScope.launch { Snapshot.sendApplyNotifications() } }
        composeScope.coroutineContext.job.invokeOnCompletion { observer.dispose() }
        Composition(UnitApplier(), recomposer).setContent { states.value = presenter.present() }
        composeScope.launch {
            while (true) {
                clock.sendFrame(System.nanoTime())
                delay(10)
            }
        }
        return states
    }

    private suspend fun MutableStateFlow<VideoDownloadChipState?>.awaitMode(
        predicate: (VideoDownloadChipMode) -> Boolean,
    ): VideoDownloadChipState = withTimeout(15_000) { filterNotNull().first { predicate(it.mode) } }
}
