/*
 * Routes one object to many unrelated callbacks. The constructor's classId picks the branch each
 * interface method takes, and arg0 and arg1 must already hold the types that branch casts them to,
 * or the callback throws ClassCastException. attachCompleter passes a CallbackToFutureAdapter
 * completer into deferreds, CameraX start-up, GL renderer setup, surface provisioning and
 * background loads, and returns a debug tag. The two ListenerSet invoke overloads forward media3
 * analytics events to DefaultAnalyticsCollector helpers. The other methods handle image
 * availability, GL input-format switches, lazy-layout prefetch pausing, subtitle cues (the
 * custom sticker WebView handshake moved to CustomStickerNativeTransport.onPostMessage).
 */
package androidx.camera.camera2.interop

import android.content.Context
import android.os.SystemClock
import android.view.Surface

import androidx.activity.compose.BackHandlerKtExternalSyntheticLambda2
import androidx.appcompat.widget.Toolbar3
import androidx.camera.core.AutoValue_SurfaceRequest_TransformationInfo
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraX
import androidx.camera.core.CameraXExternalSyntheticLambda4
import androidx.camera.core.DynamicRange
import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.SurfaceRequest.TransformationInfoListener
import androidx.camera.core.imagecapture.CaptureNode1ExternalSyntheticLambda0
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
import androidx.camera.core.impl.utils.executor.DirectExecutor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.core.processing.util.GLUtils.InputFormat
import androidx.camera.view.PreviewStreamStateObserver2
import androidx.camera.view.TextureViewImplementation
import androidx.camera.view.TextureViewImplementationExternalSyntheticLambda4
import androidx.compose.foundation.lazy.layout.Averages
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider.HandleAndRequestImpl
import androidx.compose.runtime.ShouldPauseCallback
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.drm.KeyRequestInfo
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.work.WorkerExternalSyntheticLambda0
import androidx.work.WorkerKtExternalSyntheticLambda1
import androidx.work.WorkerKtExternalSyntheticLambda2

import coil3.gif.AnimatedImageDecoderExternalSyntheticLambda0
import coil3.intercept.RealInterceptorChain


import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlin.Unit

import kotlinx.coroutines.CompletableDeferredImpl

/*
 * Shared callback object: [classId] selects which behaviour each callback runs,
 * [arg0] and [arg1] hold the values that behaviour works on.
 */

class CallbackDispatcher(@JvmField val classId: Int) : ListenerSet.Event<Any?>, Resolver<Any?>, OnImageAvailableListener, TransformationInfoListener, ShouldPauseCallback, ListenerSet.IterationFinishedEvent<Any?>, Consumer<Any?> {
    /**
     * First operand of the selected behaviour. It is written after construction and read, with a
     * cast, on every callback, so it must be set before the callback can fire.
     */
    @JvmField
    var arg0: Any? = null
    /**
     * Second operand. Its required type differs per classId: for example a Context for 2, an
     * AtomicReference for 4 and a Surface for 10.
     */
    @JvmField
    var arg1: Any? = null

    /**
     * CallbackToFutureAdapter calls this once. Each branch hands the completer to code that
     * resolves it later, and the value returned becomes the future's debug tag.
     */
    override fun attachCompleter(completer: Completer<Any?>): Any? {
        return when (classId) {
            1 -> {
                val deferred = arg0 as CompletableDeferredImpl
                val traceTag = arg1 as String
                // The completion handler gets both the completer and the deferred.
                // invokeOnCompletion runs it once the deferred finishes, and the tag comes from
                // arg1.
                val onCompletion = BackHandlerKtExternalSyntheticLambda2(3)
                onCompletion.arg0 = completer
                onCompletion.arg1 = deferred
                deferred.invokeOnCompletion(onCompletion)
                traceTag
            }

            2 -> {
                val cameraX = arg0 as CameraX
                val context = arg1 as Context
                val executor = cameraX.mCameraExecutor
                // The start time is taken before the task is queued and travels with it as arg5.
                val startTime = SystemClock.elapsedRealtime()
                val initTask = CameraXExternalSyntheticLambda4(0)
                initTask.arg0 = cameraX
                initTask.arg1 = context
                initTask.arg2 = executor
                initTask.arg3 = 1
                initTask.arg4 = completer
                initTask.arg5 = startTime
                // Nothing here completes the future. The completer goes into the task together
                // with the context and executor, and this branch returns its tag at once.
                executor.execute(initTask)
                "CameraX initInternal"
            }

            4 -> {
                val surface = arg0 as SurfaceRequest
                val completerRef = arg1 as AtomicReference<Any?>
                // The completer is only stored here. Whoever holds completerRef completes it
                // later, and the request's hashCode in the tag tells concurrent requests apart.
                completerRef.set(completer)
                "SurfaceRequest-surface-recreation(${surface.hashCode()})"
            }

            6 -> {
                val processor = arg0 as DefaultSurfaceProcessor
                val dynamicRange = arg1 as DynamicRange
                val initRenderer = WorkerKtExternalSyntheticLambda2(6)
                initRenderer.arg0 = processor
                initRenderer.arg2 = dynamicRange
                initRenderer.arg1 = completer
                // The dynamic range is set in arg2 and the completer in arg1, so the slot each
                // value goes into matters, not the order of the assignments. executeSafely gets
                // CaptureNode1ExternalSyntheticLambda0(0) as its second argument.
                processor.executeSafely(initRenderer, CaptureNode1ExternalSyntheticLambda0(0))
                "Init GlRenderer"
            }

            8 -> {
                val processor = arg0 as DualSurfaceProcessor
                val dynamicRange = arg1 as DynamicRange
                val initRenderer = WorkerKtExternalSyntheticLambda2(8)
                initRenderer.arg0 = processor
                initRenderer.arg2 = dynamicRange
                initRenderer.arg1 = completer
                // Same flow as branch 6, but for the dual-surface processor through
                // executeSafely1.
                processor.executeSafely1(initRenderer, CaptureNode1ExternalSyntheticLambda0(0))
                "Init GlRenderer"
            }

            9 -> {
                val cameraInfo = arg0 as CameraInfo
                val trackedObservers = arg1 as ArrayList<Any?>
                val observer = PreviewStreamStateObserver2()
                observer.completer = completer
                observer.cameraInfo = cameraInfo
                // The observer joins trackedObservers before it is registered, so the caller's
                // list already holds it by the time any capture callback can arrive.
                trackedObservers.add(observer)
                (cameraInfo as CameraInfoInternal).addSessionCaptureCallback(DirectExecutor.getInstance(), observer)
                "waitForCaptureResult"
            }

            10 -> {
                val implementation = arg0 as TextureViewImplementation
                val surface = arg1 as Surface
                Logger.d("TextureViewImpl", "Surface set on Preview.")
                val onResult = TextureViewImplementationExternalSyntheticLambda4(0)
                onResult.arg0 = completer
                // provideSurface reports its outcome to onResult on the direct executor, and
                // onResult holds the completer.
                implementation.mSurfaceRequest.provideSurface(surface, DirectExecutor.getInstance(), onResult)
                "provideSurface[request=${implementation.mSurfaceRequest} surface=$surface]"
            }

            26 -> {
                val executor = arg0 as Executor
                val delegateLoader = arg1 as AnimatedImageDecoderExternalSyntheticLambda0
                // The same AtomicBoolean goes to the cancellation listener and to the load task,
                // so both share one flag.
                val cancelled = AtomicBoolean(false)
                val onCancel = WorkerKtExternalSyntheticLambda1(1)
                onCancel.arg0 = cancelled
                // The cancellation listener is registered before the task is queued, so a cancel
                // that arrives while the task still waits reaches the shared flag.
                completer.addCancellationListener(onCancel, androidx.work.DirectExecutor.INSTANCE)
                val loadTask = WorkerKtExternalSyntheticLambda2(19)
                loadTask.arg0 = cancelled
                loadTask.arg1 = completer
                loadTask.arg2 = delegateLoader
                executor.execute(loadTask)
                "loadStatusFuture"
            }

            else -> {
                // Default branch with the same shape as 26, but with an ExecutorService and a
                // Worker loader. Unit is returned as the tag.
                val executor = arg0 as ExecutorService
                val delegateLoader = arg1 as WorkerExternalSyntheticLambda0
                val cancelled = AtomicBoolean(false)
                val onCancel = WorkerKtExternalSyntheticLambda1(0)
                onCancel.arg0 = cancelled
                completer.addCancellationListener(onCancel, androidx.work.DirectExecutor.INSTANCE)
                val loadTask = WorkerKtExternalSyntheticLambda2(0)
                loadTask.arg0 = cancelled
                loadTask.arg1 = completer
                loadTask.arg2 = delegateLoader
                executor.execute(loadTask)
                Unit
            }
        }
    }

    /**
     * ListenerSet event. classId chooses which DefaultAnalyticsCollector helper receives the
     * EventTime from arg0, the new value from arg1 and the listener. Any id not listed falls to
     * the CueGroup helper.
     */
    override fun invoke(listener: Any?) {
        when (classId) {
            13 -> DefaultAnalyticsCollector.lambdaOnPlaybackParametersChanged47(arg0 as AnalyticsListener.EventTime, arg1 as PlaybackParameters, listener as AnalyticsListener)
            14 -> DefaultAnalyticsCollector.lambdaOnTrackSelectionParametersChanged60(arg0 as AnalyticsListener.EventTime, arg1 as TrackSelectionParameters, listener as AnalyticsListener)
            15 -> DefaultAnalyticsCollector.lambdaOnAvailableCommandsChanged36(arg0 as AnalyticsListener.EventTime, arg1 as Player.Commands, listener as AnalyticsListener)
            17 -> DefaultAnalyticsCollector.lambdaOnAudioAttributesChanged58(arg0 as AnalyticsListener.EventTime, arg1 as AudioAttributes, listener as AnalyticsListener)
            18 -> DefaultAnalyticsCollector.lambdaOnMetadata53(arg0 as AnalyticsListener.EventTime, arg1 as Metadata, listener as AnalyticsListener)
            19 -> DefaultAnalyticsCollector.lambdaOnTracksChanged34(arg0 as AnalyticsListener.EventTime, arg1 as Tracks, listener as AnalyticsListener)
            20 -> DefaultAnalyticsCollector.lambdaOnDrmKeysLoaded65(arg0 as AnalyticsListener.EventTime, arg1 as KeyRequestInfo, listener as AnalyticsListener)
            21 -> DefaultAnalyticsCollector.lambdaOnCues54(arg0 as AnalyticsListener.EventTime, arg1 as List<Cue?>, listener as AnalyticsListener)
            22 -> DefaultAnalyticsCollector.lambdaOnDeviceInfoChanged61(arg0 as AnalyticsListener.EventTime, arg1 as DeviceInfo, listener as AnalyticsListener)
            23 -> DefaultAnalyticsCollector.lambdaOnVideoSizeChanged59(arg0 as AnalyticsListener.EventTime, arg1 as VideoSize, listener as AnalyticsListener)
            else -> DefaultAnalyticsCollector.lambdaOnCues55(arg0 as AnalyticsListener.EventTime, arg1 as CueGroup, listener as AnalyticsListener)
        }
    }

    /**
     * Both branches pass arg0 to the OnImageAvailableListener held in arg1. The incoming proxy is
     * not passed on.
     */
    override fun onImageAvailable(proxy: ImageReaderProxy?) {
        when (classId) {
            3 -> {
                val hiltViewModelHelper = arg0 as RealInterceptorChain
                val listener = arg1 as OnImageAvailableListener
                listener.onImageAvailable(hiltViewModelHelper)
            }
            else -> {
                val listener = arg0 as Toolbar3
                val nodeController = arg1 as OnImageAvailableListener
                nodeController.onImageAvailable(listener)
            }
        }
    }


    /**
     * YUV input is chosen only when the request's dynamic range is 10-bit HDR and the info has a
     * camera transform; otherwise DEFAULT is kept. For example, an HDR request without a camera
     * transform stays DEFAULT.
     */
    override fun onTransformationInfoUpdate(transformationInfo: AutoValue_SurfaceRequest_TransformationInfo) {
        val processor = arg0 as DefaultSurfaceProcessor
        val surfaceRequest = arg1 as SurfaceRequest
        var inputFormat = InputFormat.DEFAULT
        if (surfaceRequest.mDynamicRange.is10BitHdr() && transformationInfo.hasCameraTransform) {
            inputFormat = InputFormat.YUV
        }
        val glRenderer = processor.mGlRenderer
        // Both checks throw unless the renderer is initialised and this runs on its GL thread, so
        // the update must be delivered on that thread.
        GLUtils.checkInitializedOrThrow(glRenderer.mInitialized, true)
        GLUtils.checkGlThreadOrThrow(glRenderer.mGlThread)
        // The program is reconfigured only when the format changes, so repeated updates with the
        // same info do no GL work.
        if (glRenderer.mCurrentInputformat != inputFormat) {
            glRenderer.mCurrentInputformat = inputFormat
            glRenderer.useAndConfigureProgramWithTexture(glRenderer.mExternalTextureId)
        }
    }

    /**
     * Once pauseRequested is true it is returned without recomputation. Otherwise the elapsed time
     * is folded into the resume average, and a pause is requested when shouldExecute declines the
     * available time against resume plus pause. For example, 2 ms available against averages of
     * 1.5 ms and 1 ms asks about 2.5 ms.
     */
    override fun shouldPause(): Boolean {
        val helper = arg0 as HandleAndRequestImpl
        val interval = arg1 as Averages

        if (!helper.pauseRequested) {
            helper.updateElapsedAndAvailableTime()
            // The average is updated before the check, so the current step's time already counts
            // toward the estimate.
            interval.resumeTimeNanos = Averages.calculateAverageTime(helper.elapsedTimeNanos, interval.resumeTimeNanos)
            helper.pauseRequested = !helper.shouldExecute(helper.availableTimeNanos, interval.resumeTimeNanos + interval.pauseTimeNanos)
        }
        return helper.pauseRequested
    }

    /**
     * Iteration-finished event. lambdaSetPlayer0 receives the player from arg1, the listener and
     * the FlagSet of events collected in this round.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        val collector = arg0 as DefaultAnalyticsCollector
        collector.lambdaSetPlayer0(arg1 as Player, listener as AnalyticsListener, flags)
    }

    /**
     * The same AtomicLong from arg1 goes with every CuesWithTiming, so one value is shared across
     * calls.
     */
    override fun accept(cues: Any?) {
        (arg0 as SubtitleExtractor).lambdaParseAndWriteToOutput0(arg1 as AtomicLong, cues as CuesWithTiming)
    }
}
