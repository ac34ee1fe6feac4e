// Stand-in for FlowRedux's state changes (renamed com.freeletics.flowredux, no registry serves it): keep the state, or apply a reducer to it.
package com.freeletics.flowredux.dsl

abstract class ChangedState

object NoStateChange : ChangedState()

class UnsafeMutateState(val reducer: (Any?) -> Any?) : ChangedState()
