/*
 * Writes each IntSize it is called with into a shared Compose state, replacing the previous value.
 */
package io.element.android.appnav.room

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class RoomFlowNodeTransitionBoundsSetter(private val transitionBounds: MutableState<IntSize>) :
    (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        transitionBounds.value = size
    }
}
