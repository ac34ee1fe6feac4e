// Stand-in for Appyx's BackStack (renamed com.bumble.appyx): a stack of targets that pushes and pops; the last one is active.
package com.bumble.appyx.navmodel.backstack

import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.core.navigation.NavModel

class BackStack<NavTarget : Any>(initialElement: NavTarget, savedStateMap: Map<String, Any?>?) :
    NavModel<NavTarget>("BackStack", savedStateMap, listOf(initialElement)) {

    val active: NavTarget
        get() = state.value.last().navTarget

    fun push(target: NavTarget) = update { it + NavKey(target) }

    /** Removes the active target; the root stays, and false tells that nothing was popped. */
    fun pop(): Boolean {
        if (state.value.size < 2) return false
        update { it.dropLast(1) }
        return true
    }
}
