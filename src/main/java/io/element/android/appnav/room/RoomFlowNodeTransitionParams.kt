/*
 * Builds Appyx transition parameters from a size held in Compose state, converting pixels to
 * density-independent units. The state is read on every call, so the result follows the latest
 * stored size.
 */
package io.element.android.appnav.room

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.bumble.appyx.core.navigation.transition.TransitionBounds
import com.bumble.appyx.core.navigation.transition.TransitionParams

class RoomFlowNodeTransitionParams(
    private val transitionBounds: MutableState<IntSize>,
    private val density: Float,
) : () -> TransitionParams {
    /**
     * For example, a 1080x1920 size at density 2.5 gives bounds of 432x768.
     */
    override fun invoke(): TransitionParams {
        // Measured size in pixels, scaled down by the screen density
        return TransitionParams(
            TransitionBounds(
                transitionBounds.value.width.toFloat() / density,
                transitionBounds.value.height.toFloat() / density
            )
        )
    }
}
