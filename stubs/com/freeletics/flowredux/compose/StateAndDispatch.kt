// Stand-in for the state-machine library's (renamed FlowRedux) Compose pair of the current state and its action dispatcher: the state, which its caller reads.
package com.freeletics.flowredux.compose

import androidx.compose.runtime.State

class StateAndDispatch<S : Any, A : Any>(val state: State<S?>)
