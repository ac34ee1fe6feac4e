// Stand-in for FlowRedux's state machine (renamed com.dranolio.flowredux, no registry serves it): dispatches actions to the spec's handlers.
package com.dranolio.flowredux.dsl

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class FlowReduxStateMachine<S : Any, A : Any>(initialState: S) {
    private val builder = FlowReduxStoreBuilder()
    private val mutableState = MutableStateFlow(initialState)
    val state: StateFlow<S> = mutableState

    fun spec(block: (FlowReduxStoreBuilder) -> Any?) {
        block(builder)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun dispatch(action: A) {
        val current = mutableState.value
        val onAction = builder._sideEffectBuilders.firstOrNull { it.isInState(current) && it.eventClass.isInstance(action) } ?: return
        val change = (onAction.handler as suspend (Any?, Any?) -> Any?)(action, current)
        if (change is UnsafeMutateState) mutableState.value = change.reducer(current) as S
    }
}
