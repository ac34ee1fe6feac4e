/*
 * Reads a float from an optional transition animation state and, depending on the constructor id,
 * returns it either as a float or as a boolean.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.material3.internal

import androidx.compose.animation.core.Transition

class `TextFieldImplKt$$ExternalSyntheticLambda4`(@JvmField val `$r8$classId`: Int) : Function0<Any?> {
    @JvmField var `f$0`: Transition<*>.TransitionAnimationState<*, *>? = null

    // Reads the animated float value, or a default when there is no animation state.
    override fun invoke(): Any? {
        val state = `f$0`
        when (`$r8$classId`) {
            // Ids 0 and above 3 return 0 when there is no state; a value that is not a Number
            // throws ClassCastException.
            0 -> return if (state != null) (state.value as Number).toFloat() else 0.0f
            // Ids 1 and 2 report whether the value is positive; for example, 0.3 gives true and a
            // missing state gives false.
            1 -> return (if (state != null) (state.value as Number).toFloat() else 0.0f) > 0.0f
            2 -> return (if (state != null) (state.value as Number).toFloat() else 0.0f) > 0.0f
            // Id 3 falls back to 1.0f instead, so a missing state reads as 1.
            3 -> return if (state != null) (state.value as Number).toFloat() else 1.0f
            else -> return if (state != null) (state.value as Number).toFloat() else 0.0f
        }
    }
}
