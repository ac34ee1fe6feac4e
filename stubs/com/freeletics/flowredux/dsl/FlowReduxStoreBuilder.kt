// Stand-in for FlowRedux's store builder DSL (renamed com.freeletics.flowredux, no registry serves it): per-state event handlers.
package com.freeletics.flowredux.dsl

import kotlin.reflect.KClass

enum class ExecutionPolicy { CANCEL_PREVIOUS, UNORDERED, ORDERED }

/** One handler: runs [handler] (a suspend (action, state) -> ChangedState) for [eventClass] while [isInState] holds. */
class OnAction(val isInState: (Any?) -> Boolean, val eventClass: KClass<*>, val policy: ExecutionPolicy, val handler: Any)

class InStateBuilderBlock {
    var sideEffectBuilders: ArrayList<OnAction> = ArrayList()
    var isInState: (Any?) -> Boolean = { true }

    fun on(eventClass: KClass<*>, policy: ExecutionPolicy, handler: Any) {
        sideEffectBuilders.add(OnAction(isInState, eventClass, policy, handler))
    }
}

class FlowReduxStoreBuilder {
    val _sideEffectBuilders: ArrayList<OnAction> = ArrayList()

    fun inState(stateClass: KClass<*>, block: (InStateBuilderBlock) -> Any?) {
        val inStateBlock = InStateBuilderBlock()
        inStateBlock.isInState = { stateClass.isInstance(it) }
        block(inStateBlock)
        _sideEffectBuilders.addAll(inStateBlock.sideEffectBuilders)
    }
}
