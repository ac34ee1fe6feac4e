/*
 * Runs CommonDecorationBox again with captured arguments and the composer passed to invoke, with
 * forced change flags so the call is not skipped. The fields are set before invoke and are passed
 * in the numeric order of their names, with the composer and two flag words last.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")

package androidx.compose.material3.internal

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags

class `TextFieldImplKt$$ExternalSyntheticLambda9` : Function2<Any?, Any?, Any?> {
    /**
     * The text value, passed as the first argument.
     */
    @JvmField var `f$0`: CharSequence? = null
    @JvmField var `f$1`: Function2<*, *, *>? = null
    @JvmField var `f$10`: Boolean = false
    @JvmField var `f$11`: Boolean = false
    @JvmField var `f$12`: Boolean = false
    @JvmField var `f$13`: InteractionSource? = null
    @JvmField var `f$14`: PaddingValues? = null
    @JvmField var `f$15`: TextFieldColors? = null
    @JvmField var `f$16`: Function2<*, *, *>? = null
    /**
     * `f$17` and `f$18` are change-flag words; the first gets its low bit set before
     * updateChangedFlags, so the box is recomposed instead of skipped.
     */
    @JvmField var `f$17`: Int = 0
    @JvmField var `f$18`: Int = 0
    @JvmField var `f$2`: TextFieldLabelPosition? = null
    @JvmField var `f$3`: Function3<*, *, *, *>? = null
    @JvmField var `f$4`: Function2<*, *, *>? = null
    @JvmField var `f$5`: Function2<*, *, *>? = null
    @JvmField var `f$6`: Function2<*, *, *>? = null
    @JvmField var `f$9`: Function2<*, *, *>? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The composer may be null, and the second invoke argument is not read.
        val composer = p1 as GapComposer?
        `Icons$Filled`.CommonDecorationBox(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$9`,
                `f$10`, `f$11`, `f$12`, `f$13`, `f$14`, `f$15`, `f$16`, composer,
                updateChangedFlags(`f$17` or 1), updateChangedFlags(`f$18`))
        return Unit
    }
}
