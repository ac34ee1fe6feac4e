package androidx.compose.material3.internal

import androidx.camera.core.AspectRatio
import androidx.compose.ui.unit.Dp

/**
 * Both ids compute the same value: the producer's fraction passed to lerp between 24 and 16, boxed
 * as Dp. `f$0` must be set first, or `!!` throws.
 */
class `TextFieldImplKt$$ExternalSyntheticLambda17`(@JvmField val `$r8$classId`: Int) : Function0<Any?> {
    @JvmField var `f$0`: `TextFieldImplKt$sam$androidx_compose_material3_internal_FloatProducer$0`? = null

    override fun invoke(): Any? {
        val producer = `f$0`
        when (`$r8$classId`) {
            0 -> return Dp.box_impl(AspectRatio.lerp(24.0f, 16.0f, producer!!.invoke()))
            else -> return Dp.box_impl(AspectRatio.lerp(24.0f, 16.0f, producer!!.invoke()))
        }
    }
}
