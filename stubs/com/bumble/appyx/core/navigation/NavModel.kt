// Stand-in for Appyx's navigation model base (renamed com.bumble.appyx): the keyed targets a parent node shows, restored from the saved state under its key.
package com.bumble.appyx.core.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class NavModel<NavTarget : Any>(
    key: String,
    savedStateMap: Map<String, Any?>?,
    initialTargets: List<NavTarget>,
) {
    private val mutableState = MutableStateFlow(
        @Suppress("UNCHECKED_CAST")
        ((savedStateMap?.get(key) as? List<NavTarget>) ?: initialTargets).map { NavKey(it) }
    )

    /** The keys of the targets, oldest first. */
    val state: StateFlow<List<NavKey<NavTarget>>> = mutableState

    /** Told after each change; the parent node that shows this model sets it. */
    var onChange: (() -> Unit)? = null

    protected fun update(change: (List<NavKey<NavTarget>>) -> List<NavKey<NavTarget>>) {
        mutableState.value = change(mutableState.value)
        onChange?.invoke()
    }
}
