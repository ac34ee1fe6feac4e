/*
 * Holds every argument of one CutoutTextFieldLayout call except the composer. It calls that
 * function again with the composer passed to invoke and with forced change flags, so the layout
 * can be recomposed with unchanged inputs. Compared with the inside-layout variant, it carries one
 * extra single-argument function in `f$13`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")

package androidx.compose.material3.internal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.internal.ComposableLambdaImpl

class `TextFieldImplKt$$ExternalSyntheticLambda22` : Function2<Any?, Any?, Any?> {
    /**
     * The fields go into the call in the numeric order of their names, `f$1` through `f$16`, not
     * in declaration order.
     */
    @JvmField var `f$1`: Function2<*, *, *>? = null
    @JvmField var `f$10`: FloatProducer? = null
    @JvmField var `f$11`: FloatProducer? = null
    @JvmField var `f$12`: FloatProducer? = null
    @JvmField var `f$13`: Function1<*, *>? = null
    @JvmField var `f$14`: ComposableLambdaImpl? = null
    @JvmField var `f$15`: Function2<*, *, *>? = null
    @JvmField var `f$16`: PaddingValues? = null
    /**
     * `f$17` and `f$18` are the two change-flag words; the first gets its low bit set before
     * updateChangedFlags, so the layout runs instead of skipping.
     */
    @JvmField var `f$17`: Int = 0
    @JvmField var `f$18`: Int = 0
    @JvmField var `f$2`: Function3<*, *, *, *>? = null
    @JvmField var `f$3`: Function2<*, *, *>? = null
    @JvmField var `f$4`: Function2<*, *, *>? = null
    @JvmField var `f$5`: Function2<*, *, *>? = null
    @JvmField var `f$6`: Function2<*, *, *>? = null
    @JvmField var `f$7`: Function2<*, *, *>? = null
    @JvmField var `f$8`: Boolean = false
    @JvmField var `f$9`: TextFieldLabelPosition? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The composer may be null, and the second invoke argument is ignored.
        val composer = p1 as GapComposer?
        `Icons$Filled`.CutoutTextFieldLayout(`f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`,
                `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, `f$16`, composer,
                updateChangedFlags(`f$17` or 1), updateChangedFlags(`f$18`))
        return Unit
    }
}
