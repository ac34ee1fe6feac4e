/*
 * Acts as a parameterless factory whose invoke runs one fixed branch, chosen by the `$r8$classId`
 * given to the constructor. Some branches build and return a fresh object on every call: a
 * LayoutNode, an AndroidPathMeasure, a PathComponent, a cancelled coroutine scope, or a UI
 * dispatcher paired with its frame clock. Other branches return Unit or null. The remaining
 * branches report that a named composition local has no value and then throw. The id is the only
 * state the instance holds, so one instance always takes the same path.
 */
package androidx.compose.ui.node

import android.graphics.PathMeasure
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import androidx.compose.material3.`TimePickerKt$TimeSelector$2$1`
import androidx.compose.ui.graphics.AndroidPathMeasure
import androidx.compose.ui.graphics.vector.PathComponent
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.`CompositionLocalsKt$LocalSoundEffect$1$1`

import java.lang.invoke.VarHandle

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.atomicfu.AtomicFU
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.internal.MainDispatcherLoader
import kotlinx.coroutines.scheduling.DefaultScheduler

/**
 * `$r8$classId` never changes after construction, so every invoke on an instance takes the same
 * branch and returns a new object each time.
 */
public class `LayoutNode$$ExternalSyntheticLambda0`(public final val `$r8$classId`: Int) : Function0<Any?> {

    public override fun invoke(): Any? {
        when (this.`$r8$classId`) {
            // Branch 7 below does the same with constructor argument 2 instead of 3.
            0 -> return LayoutNode(3)
            1 -> {
                val platformMeasure = PathMeasure()
                val measure = AndroidPathMeasure()
                // The platform PathMeasure is stored in internalPathMeasure before the wrapper is
                // returned, so callers never see the wrapper without it.
                measure.internalPathMeasure = platformMeasure
                // The store-store fence keeps the internalPathMeasure write from being reordered
                // after later stores, such as the one that hands the new object to another thread.
                VarHandle.storeStoreFence()
                return measure
            }

            2 -> return Unit
            3 -> return PathComponent()
            4 -> {
                // The scope is cancelled before it is returned, so any coroutine launched in it is
                // cancelled at once.
                val scope: ContextScope = AwaitKt.CoroutineScope(EmptyCoroutineContext)
                AwaitKt.cancel(scope, null)
                return scope
            }

            // Ids 5, 6, 14, 16 and 20 all return null, and id 2 returns Unit.
            5, 6 -> return null
            7 -> return LayoutNode(2)
            8 -> {
                // noLocalProvidedFor is expected to throw; the KotlinNothingValueException after
                // it is reached only if that call returns normally.
                AndroidCompositionLocals_androidKt.noLocalProvidedFor("LocalConfiguration")
                throw KotlinNothingValueException()
            }

            9 -> {
                AndroidCompositionLocals_androidKt.noLocalProvidedFor("LocalContext")
                throw KotlinNothingValueException()
            }

            10 -> {
                AndroidCompositionLocals_androidKt.noLocalProvidedFor("LocalImageVectorCache")
                throw KotlinNothingValueException()
            }

            11 -> {
                AndroidCompositionLocals_androidKt.noLocalProvidedFor("LocalResourceIdCache")
                throw KotlinNothingValueException()
            }

            12 -> {
                AndroidCompositionLocals_androidKt.noLocalProvidedFor("LocalView")
                throw KotlinNothingValueException()
            }

            13 -> {
                val mainDelegate: Any? = AndroidUiDispatcher.`Main$delegate`
                val choreographer: Choreographer
                // Choreographer.getInstance gives the instance for the calling thread's looper, so
                // it is called directly only on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    choreographer = Choreographer.getInstance()
                } else {
                    // Off the main thread, the Choreographer is fetched by a block run on the main
                    // dispatcher, and the caller is blocked until that block finishes.
                    val scheduler: DefaultScheduler = Dispatchers.Default
                    // Obtain the Choreographer on the main thread
                    choreographer = AwaitKt.runBlockingK(
                        MainDispatcherLoader.dispatcher,
                        `TimePickerKt$TimeSelector$2$1`(2, null, 3)
                    ) as Choreographer
                }

                // Handler.createAsync creates a handler whose messages are asynchronous, so
                // synchronization barriers on the main looper do not hold them back.
                val handler: Handler = Handler.createAsync(Looper.getMainLooper())
                val dispatcher: AndroidUiDispatcher = AndroidUiDispatcher(choreographer, handler)
                // The dispatcher and its own frameClock are joined by AtomicFU.plus into the
                // single returned value.
                return AtomicFU.plus(dispatcher, dispatcher.frameClock)
            }

            14 -> return null
            15 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalUriHandler")
                throw KotlinNothingValueException()
            }

            16 -> return null
            17 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalViewConfiguration")
                throw KotlinNothingValueException()
            }

            18 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalWindowInfo")
                throw KotlinNothingValueException()
            }

            // A new CompositionLocalsKt$LocalSoundEffect$1$1 instance is created on every call.
            19 -> return `CompositionLocalsKt$LocalSoundEffect$1$1`()
            20 -> return null
            21 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalAutofillTree")
                throw KotlinNothingValueException()
            }

            22 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalAutofillManager")
                throw KotlinNothingValueException()
            }

            23 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalClipboardManager")
                throw KotlinNothingValueException()
            }

            24 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalClipboard")
                throw KotlinNothingValueException()
            }

            25 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalFontFamilyResolver")
                throw KotlinNothingValueException()
            }

            26 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalGraphicsContext")
                throw KotlinNothingValueException()
            }

            27 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalDensity")
                throw KotlinNothingValueException()
            }

            28 -> {
                CompositionLocalsKt.noLocalProvidedFor("LocalFocusManager")
                throw KotlinNothingValueException()
            }
        }

        // Any id not listed above, including negative ids and ids above 28, ends here and fails
        // for LocalFontLoader.
        CompositionLocalsKt.noLocalProvidedFor("LocalFontLoader")
        throw KotlinNothingValueException()
    }
}
