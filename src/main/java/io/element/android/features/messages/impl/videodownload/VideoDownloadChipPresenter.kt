/*
 * Turns the download state of one bound media request into a chip mode, and sends chip clicks back
 * to the download manager. A caller binds the request and may publish a size label, then composes
 * present(). The mode is None when there is no request, when the gate is off, or when the state is
 * Unknown or Downloaded. The size label lives in Compose state, so a later setSizeLabel recomposes
 * an Idle chip. Clicks launch onUserToggle on the injected session scope.
 */
package io.element.android.features.messages.impl.videodownload

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.AssistedInject
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.media.MediaDownloadRequest
import io.element.android.libraries.matrix.api.media.MediaDownloadState
import io.element.android.libraries.matrix.impl.media.DefaultMediaDownloads
import io.element.android.libraries.matrix.impl.media.DefaultVideoDownloadGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AssistedInject
internal class VideoDownloadChipPresenter(
    @Assisted private val sessionCoroutineScope: CoroutineScope,
    private val mediaDownloads: DefaultMediaDownloads,
    private val gate: DefaultVideoDownloadGate,
) : Presenter<VideoDownloadChipState> {

    /**
     * Size hint shown by the Idle chip. Written through [setSizeLabel],
     * read on composition.
     */
    private var sizeLabel: String? by mutableStateOf(null)

    // Request for the clip this chip tracks; set through bind() before present() runs.
    private var request: MediaDownloadRequest? = null

    /**
     * The field is plain, not Compose state, so a rebind takes effect only at the next
     * composition.
     */
    internal fun bind(request: MediaDownloadRequest?) {
        this.request = request
    }

    /**
     * Fire-and-forget size publish. Updates [sizeLabel] on
     * [sessionCoroutineScope].
     */
    internal fun setSizeLabel(label: String?) {
        sessionCoroutineScope.launch {
            // Skipping an equal label avoids a state write and the recomposition it would cause.
            if (sizeLabel != label) {
                sizeLabel = label
            }
        }
    }

    @Composable
    override fun present(): VideoDownloadChipState {
        val request = request
        val chipMode: VideoDownloadChipMode = if (request == null) {
            VideoDownloadChipMode.None
        } else {
            // The gate is read only when a request exists, and while it is off the chip is hidden
            // whatever the download state.
            val gateEnabled by gate.isEnabled.collectAsState()
            if (!gateEnabled) {
                VideoDownloadChipMode.None
            } else {
                // Keyed on the request, so the flow is rebuilt only when a different request is
                // bound. Until its first emission the state reads Unknown, which gives None.
                val chipState by remember(request) {
                    request.downloadStateFlow(mediaDownloads)
                }.collectAsState(MediaDownloadState.Unknown)

                when (val state = chipState) {
                    MediaDownloadState.Unknown -> VideoDownloadChipMode.None
                    // A clip that has not started shows the size hint. A paused clip shows its
                    // partial fraction instead, and a paused clip with zero bytes gets null, like
                    // a fresh Idle chip.
                    MediaDownloadState.NotDownloaded -> VideoDownloadChipMode.Idle(
                        sizeLabel = sizeLabel,
                        partialFraction = null,
                    )
                    is MediaDownloadState.Waiting -> VideoDownloadChipMode.Busy(fraction = null)
                    is MediaDownloadState.WaitingNetwork -> VideoDownloadChipMode.Busy(fraction = null)
                    is MediaDownloadState.Downloading -> VideoDownloadChipMode.Busy(fraction = fractionOf(state.bytes, state.total))
                    is MediaDownloadState.Paused -> VideoDownloadChipMode.Idle(
                        sizeLabel = null,
                        partialFraction = if (state.bytes > 0L) fractionOf(state.bytes, state.total) else null,
                    )
                    is MediaDownloadState.Failed -> VideoDownloadChipMode.Retry
                    is MediaDownloadState.Downloaded -> VideoDownloadChipMode.None
                }
            }
        }

        return VideoDownloadChipState(
            mode = chipMode,
            eventSink = ::handleEvent,
        )
    }

    // A click starts, pauses or resumes the bound clip's download on the session scope.
    private fun handleEvent(event: VideoDownloadChipEvent) {
        // Clicks before bind(), or after binding null, are dropped.
        val request = request ?: return
        when (event) {
            VideoDownloadChipEvent.Click -> sessionCoroutineScope.launch { mediaDownloads.onUserToggle(request) }
        }
    }

    companion object {
        /**
         * 512 of 2048 bytes gives 0.25. A null or zero total gives null, so the Busy chip turns
         * indeterminate, and bytes above the total clamp to 1.
         */
        fun fractionOf(bytes: Long, total: Long?): Float? {
            val safeTotal = total?.takeIf { it > 0L } ?: return null
            return (bytes.toFloat() / safeTotal.toFloat()).coerceIn(0f, 1f)
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(sessionCoroutineScope: CoroutineScope): VideoDownloadChipPresenter
    }
}
