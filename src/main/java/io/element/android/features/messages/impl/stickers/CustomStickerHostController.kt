/*
 * Runs one custom sticker document through a single open: check the WebView capabilities, lease
 * the session's profile, then create and open a CustomStickerHost under it. Host events pass
 * through onHostEvent, where failures retire the controller and other events go to eventSink.
 * retire and dispose share the disposed flag, so teardown runs once, and the lease callback may
 * dispose the controller while open is suspended, which open rechecks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class CustomStickerHostController(
    val factory: CapturingStickerHostFactory,
    val bridgeScript: String,
    val acquireProfile: CustomStickerProfileAcquirer,
    val eventSink: (StickerPickerEvent) -> Unit,
) {

    private var host: CustomStickerHost? = null
    private var lease: CustomStickerProfileLease? = null
    private var started = false
    private var disposed = false

    suspend fun open(
        owner: SessionLifecycleIdentity,
        launch: CustomStickerLaunch,
        custom: CustomStickerDocument,
        allowed: Boolean,
    ): Result<Unit> {
        if (started || disposed || !allowed) {
            return Result.failure(IllegalStateException("Sticker document cannot open"))
        }
        // Marked before any suspension, so a second call fails at the guard even while the first
        // is still running.
        started = true
        try {
            val capabilities = factory.delegate.capabilities
            if (!supportsCustomStickers(capabilities)) {
                retire(StickerPickerEvent.CustomUnsupportedWebView(custom))
                return Result.failure(IllegalStateException("Unsupported sticker browser"))
            }

            // Passing ::dispose lets the profile owner tear the page down later; a failed
            // acquisition throws here and is reported as CustomError by the generic catch.
            val acquired = acquireProfile(owner, ::dispose).getOrThrow()
            lease = acquired
            // The controller may have been disposed, or the lease retired, while acquisition was
            // suspended; the fresh lease is then closed instead of kept.
            if (disposed || acquired.retired.get()) {
                acquired.close()
                lease = null
                // Checked after closing the lease, so a cancelled caller gets its cancellation
                // without the lease being left open.
                currentCoroutineContext().ensureActive()
                return Result.failure(IllegalStateException("Sticker document was retired"))
            }
            currentCoroutineContext().ensureActive()

            // The host reports a lost renderer as CustomError through onHostEvent, and a loaded page
            // as CustomLoaded; open_BWLJW6A is the Java form of open, giving the Result's value.
            val opened = Result<Unit>(
                CustomStickerHost(factory, bridgeScript, ::onHostEvent) { loaded -> eventSink(StickerPickerEvent.CustomLoaded(loaded)) }
                    .also { host = it }
                    .open_BWLJW6A(launch, custom, acquired.name),
            )
            if (opened.isFailure) retire(StickerPickerEvent.CustomError(custom))
            // A successful open that raced with disposal is still reported as a failure, since the
            // host has already been torn down.
            return if (disposed && opened.isSuccess) {
                Result.failure(IllegalStateException("Sticker document was retired"))
            } else {
                opened
            }
        } catch (cancellation: CancellationException) {
            // Cancellation tears down without sending any event and is rethrown.
            dispose()
            throw cancellation
        } catch (exception: Exception) {
            retire(StickerPickerEvent.CustomError(custom))
            return Result.failure(exception)
        }
    }

    private fun onHostEvent(event: StickerPickerEvent) {
        when (event) {
            is StickerPickerEvent.CustomAwaitingOperator,
            is StickerPickerEvent.CustomConnected,
            is StickerPickerEvent.CustomAdmissionFailed,
            -> Unit
            is StickerPickerEvent.CustomNoProvidersFound -> retire(event)
            is StickerPickerEvent.CustomDocumentFailed -> retire(StickerPickerEvent.CustomError(event.document))
            is StickerPickerEvent.CustomUnsupportedWebView -> retire(StickerPickerEvent.CustomError(event.document))
            is StickerPickerEvent.CustomError -> retire(event)
            else -> eventSink(event)
        }
    }

    /**
     * Only the first retirement is reported, and disposal comes before the event, so the sink
     * never sees a live host.
     */
    fun retire(event: StickerPickerEvent) {
        if (disposed) return
        dispose()
        eventSink(event)
    }

    /**
     * Both fields are cleared before release; the finally closes the lease even if disposing the
     * host throws.
     */
    fun dispose() {
        if (disposed) return
        disposed = true
        val activeHost = host
        host = null
        val activeLease = lease
        lease = null
        try {
            activeHost?.dispose()
        } finally {
            activeLease?.close()
        }
    }
}

/** Acquires the WebView profile of a session; the callback closes the page when the session is retired. */
internal typealias CustomStickerProfileAcquirer = suspend (SessionLifecycleIdentity, () -> Unit) -> Result<CustomStickerProfileLease>
