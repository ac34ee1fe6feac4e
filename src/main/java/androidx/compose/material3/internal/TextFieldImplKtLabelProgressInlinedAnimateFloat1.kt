/*
 * Reads either the target state or the current segment of a TransitionInstance, chosen by the
 * constructor id. Ids 0, 1, 4 and 6 return the target state value, and all other ids return the
 * segment.
 */
package androidx.compose.material3.internal

import androidx.compose.animation.core.TransitionInstance

class `TextFieldImplKt$labelProgress$$inlined$animateFloat$1`(@JvmField val `$r8$classId`: Int) : Function0<Any?> {
    /**
     * Must be set before invoke; if it is null, the non-null assertion throws
     * NullPointerException.
     */
    @JvmField var `$this_animateValue`: TransitionInstance? = null

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> return `$this_animateValue`!!.`targetState$delegate`.value
            1 -> return `$this_animateValue`!!.`targetState$delegate`.value
            2 -> return `$this_animateValue`!!.segment
            3 -> return `$this_animateValue`!!.segment
            4 -> return `$this_animateValue`!!.`targetState$delegate`.value
            5 -> return `$this_animateValue`!!.segment
            6 -> return `$this_animateValue`!!.`targetState$delegate`.value
            else -> return `$this_animateValue`!!.segment
        }
    }
}
