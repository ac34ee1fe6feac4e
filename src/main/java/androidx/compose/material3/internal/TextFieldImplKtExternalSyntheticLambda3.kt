/*
 * Calls DecoratedLabel with ten captured arguments in one of two modes, picked by the constructor
 * id. Id 0 is a content body: it takes the composer and the change flags, skips the group when
 * they allow, and treats `f$0` as a transition animation state. Any other id runs DecoratedLabel
 * again with the composer, `f$0` as stored and forced change flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.material3.internal

import androidx.compose.animation.core.Transition
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.TextStyle

class `TextFieldImplKt$$ExternalSyntheticLambda3`(@JvmField val `$r8$classId`: Int) : Function2<Any?, Any?, Any?> {
    @JvmField var `f$0`: State<*>? = null
    @JvmField var `f$1`: TextFieldColors? = null
    @JvmField var `f$2`: Boolean = false
    @JvmField var `f$3`: Boolean = false
    @JvmField var `f$4`: Boolean = false
    @JvmField var `f$5`: Boolean = false
    @JvmField var `f$6`: Transition<*>? = null
    @JvmField var `f$7`: TextStyle? = null
    @JvmField var `f$8`: TextStyle? = null
    @JvmField var `f$9`: Function3<*, *, *, *>? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                // The cast requires `f$0` to be a TransitionAnimationState or null; any other
                // State type throws ClassCastException here.
                val state = `f$0` as Transition<*>.TransitionAnimationState<*, *>?
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // For changed = 2 the first argument is false and the low bit is 0, which lets the
                // composer skip; other values in the low two bits draw the label.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    `Icons$Filled`.DecoratedLabel(state, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`,
                            composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // There is no skip test: the composer may be null and the low flag bit is set, so
                // the label is recomposed.
                val composer = p1 as GapComposer?
                `Icons$Filled`.DecoratedLabel(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`,
                        composer, updateChangedFlags(1))
            }
        }
        return Unit
    }
}
