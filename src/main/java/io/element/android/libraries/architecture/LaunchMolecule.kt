package io.element.android.libraries.architecture

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The node's state as [body] presents it: computed when the node is built (no recomposer runs here). */
fun <State> LifecycleOwner.launchMolecule(body: () -> State): StateFlow<State> = MutableStateFlow(body())
