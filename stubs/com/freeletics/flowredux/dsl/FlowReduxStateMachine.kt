// Stand-in for FlowRedux's state machine (renamed com.freeletics.flowredux, no registry serves it): dispatches actions to the spec's handlers and reduces their changes through the store collector.
package com.freeletics.flowredux.dsl

import com.freeletics.flowredux.ReduxStoreCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

abstract class FlowReduxStateMachine<S : Any, A : Any>(initialState: S) {
    private val builder = FlowReduxStoreBuilder()
    private val mutableState = MutableStateFlow(initialState)
    val state: StateFlow<S> = mutableState
    private val currentState = Ref.ObjectRef<Any?>().apply { element = initialState }
    private val reducerLock = Mutex()

    fun spec(block: (FlowReduxStoreBuilder) -> Any?) {
        block(builder)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun dispatch(action: A) {
        val current = mutableState.value
        // Only the first handler whose state and action class match runs, and an action that
        // matches none is dropped; FlowRedux hands the action to every matching onAction block.
        val onAction = builder._sideEffectBuilders.firstOrNull { it.isInState(current) && it.eventClass.isInstance(action) } ?: return
        val change = (onAction.handler as suspend (Any?, Any?) -> Any?)(action, current)
        coroutineScope {
            val reduced = produce<Any?>(capacity = Channel.UNLIMITED) {
                ReduxStoreCollector(0).also {
                    it.scope = this
                    it.currentState = currentState
                    it.mutex = reducerLock
                    it.sideEffects = emptyList<Any>()
                }.emit(change)
            }
            for (newState in reduced) mutableState.value = newState as S
        }
    }
}
