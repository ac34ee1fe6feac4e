/*
 * Turns a float progress into a Dp interpolated linearly from 24 toward 16. For example, 0.5 gives
 * 20 dp, and 1.5 extrapolates to 12 dp. Both ids compute the same value, and a null producer
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package androidx.compose.material3.internal

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.lerp

class `TextFieldImplKt$$ExternalSyntheticLambda17`(@JvmField val `$r8$classId`: Int) : Function0<Any?> {
    @JvmField var `f$0`: FloatProducer? = null

    override fun invoke(): Any? {
        val producer = `f$0`
        when (`$r8$classId`) {
            0 -> return Dp(lerp(24.0f, 16.0f, producer!!.invoke()))
            else -> return Dp(lerp(24.0f, 16.0f, producer!!.invoke()))
        }
    }
}
