// Stand-in for androidx.lifecycle (Google Maven only): lifecycle states and events, a registry that tells observers, and its coroutine scope.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

interface LifecycleOwner {
    val lifecycle: Lifecycle
}

fun interface LifecycleEventObserver {
    fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event)
}

abstract class Lifecycle {
    enum class State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    enum class Event(val targetState: State) {
        ON_CREATE(State.CREATED), ON_START(State.STARTED), ON_RESUME(State.RESUMED),
        ON_PAUSE(State.STARTED), ON_STOP(State.CREATED), ON_DESTROY(State.DESTROYED), ON_ANY(State.DESTROYED),
    }

    abstract val currentState: State
    abstract fun addObserver(observer: LifecycleEventObserver)
    abstract fun removeObserver(observer: LifecycleEventObserver)

    internal var scope: LifecycleCoroutineScope? = null
}

open class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
    private val observers = ArrayList<LifecycleEventObserver>()

    override var currentState: State = State.INITIALIZED
        set(value) {
            field = value
            if (value == State.DESTROYED) scope?.cancel()
        }

    override fun addObserver(observer: LifecycleEventObserver) {
        observers += observer
    }

    override fun removeObserver(observer: LifecycleEventObserver) {
        observers -= observer
    }

    fun handleLifecycleEvent(event: Event) {
        currentState = event.targetState
        observers.toList().forEach { it.onStateChanged(owner, event) }
    }
}

class LifecycleCoroutineScope internal constructor(val lifecycle: Lifecycle) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Unconfined
}

/** One scope per lifecycle, cancelled when the lifecycle is destroyed. */
val Lifecycle.coroutineScope: LifecycleCoroutineScope
    get() = scope ?: LifecycleCoroutineScope(this).also {
        scope = it
        if (currentState == Lifecycle.State.DESTROYED) it.cancel()
    }
