/*
 * Flings along the scroll axis by wrapping the nested scroll scope as a plain ScrollScope for the
 * fling behavior. Values pass through reverseIfNeeded in both directions, so the fling behavior
 * works in its own sign convention. Only the fling-axis component of consumedVelocity is replaced
 * with the leftover velocity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.gestures

import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.jvm.internal.Ref

// Runs the fling through the nested scroll scope and stores the remaining velocity
// on the fling axis into the result.
private suspend fun ScrollingLogic.nestedFling(
    nestedScrollScope: NestedScrollScope,
    velocity: Velocity,
    consumedVelocity: Ref.ObjectRef<Velocity>,
) {
    // Each step is reported with NestedScrollSource.SideEffect, and the consumed amount is
    // converted back to the fling behavior's sign.
    val scrollScope = object : ScrollScope {
        override fun scrollBy(pixels: Float): Float =
            nestedScrollScope.scrollBy(pixels.reverseIfNeeded().toOffset(), NestedScrollSource.SideEffect)
                .toFloat().reverseIfNeeded()
    }
    val flingBehavior = flingBehavior
    // This is read before the fling so the cross-axis component survives.
    val previous = consumedVelocity.element
    val initialVelocity = if (orientation == Orientation.Horizontal) {
        velocity.x
    } else {
        velocity.y
    }.reverseIfNeeded()
    // performFling returns the velocity it left unconsumed.
    val remainingVelocity = with(flingBehavior) {
        scrollScope.performFling(initialVelocity)
    }.reverseIfNeeded()
    // For example, when no reversal applies, a horizontal fling with previous (0, 40) and
    // remaining 120 stores (120, 40).
    consumedVelocity.element = if (orientation == Orientation.Horizontal) {
        previous.copy(x = remainingVelocity)
    } else {
        previous.copy(y = remainingVelocity)
    }
}
