// Stand-in for FlowRedux's ManagedSideEffect (renamed com.freeletics.flowredux, no registry serves it): a job that runs while the store's state matches.
package com.freeletics.flowredux.sideeffects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class ManagedSideEffect(
    private val scope: CoroutineScope,
    private val isInState: (Any?) -> Boolean,
    private val block: suspend CoroutineScope.(Any?) -> Unit,
) {
    private var job: Job? = null

    /** Starts the block for state when it matches and no run is going on. */
    fun startIfNeeded(state: Any?) {
        if (job == null && isInState(state)) {
            job = scope.launch { block(state) }
        }
    }

    /** Cancels the run when state no longer matches. */
    fun cancelIfNeeded(state: Any?) {
        if (!isInState(state)) {
            job?.cancel()
            job = null
        }
    }
}
