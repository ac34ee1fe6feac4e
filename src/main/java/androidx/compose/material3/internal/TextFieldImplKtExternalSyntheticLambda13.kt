/*
 * Runs one of several composable bodies, chosen by the id given at construction. Each body uses a
 * packed color in `f$0` and a content lambda in `f$1`, both set before invoke. Most branches take
 * the composer and the change flags, skip the group when the flags allow, and otherwise call a
 * decoration function with the color and the content. Branch 4 instead calls Decoration_Iv8Zu3U
 * again with forced change flags and no skip test. The last two branches wrap the content in
 * composition locals for a body text style and the content color before composing it.
 */
package androidx.compose.material3.internal

import androidx.compose.material.CardKt
import androidx.compose.material3.ContentColorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.graphics.Color

import io.element.android.compound.tokens.generated.TypographyTokens

import java.lang.invoke.VarHandle

import kotlin.io.`FilesKt__UtilsKt$$ExternalSyntheticLambda1`

class `TextFieldImplKt$$ExternalSyntheticLambda13`(@JvmField val `$r8$classId`: Int) : Function2<Any?, Any?, Any?> {
    @JvmField var `f$0`: Long = 0L
    @JvmField var `f$1`: Function2<*, *, *>? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val color = `f$0`
                val content = `f$1`
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // For changed = 2 the test is false and the low bit is 0, so the composer may skip
                // to the group end; any other value in the low two bits runs the body.
                if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
                    `Icons$Filled`.Decoration_Iv8Zu3U(color, content, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val color = `f$0`
                val content = `f$1`
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches 1 and 2 make this same call, passing null as the second argument.
                    CardKt.Decoration_euL9pac(color, null, content, composer, 0, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val color = `f$0`
                val content = `f$1`
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.Decoration_euL9pac(color, null, content, composer, 0, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val color = `f$0`
                val content = `f$1`
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Same body as branch 0.
                if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
                    `Icons$Filled`.Decoration_Iv8Zu3U(color, content, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val color = `f$0`
                val content = `f$1`
                // There is no skip test here: the composer may be null, and updateChangedFlags(1)
                // carries the force bit, so the decoration is recomposed with the same captured
                // color and content.
                val composer = p1 as GapComposer?
                `Icons$Filled`.Decoration_Iv8Zu3U(color, content, composer, EffectsKt.updateChangedFlags(1))
            }
            5 -> {
                val color = `f$0`
                val content = `f$1`
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Provides the large body text style and the content color to the wrapped content.
                    val values = arrayOfNulls<ProvidedValue<*>>(2)
                    val local = TextKt.LocalTextStyle
                    values[0] = local.`defaultProvidedValue$runtime`(TypographyTokens.fontBodyLgRegular)
                    // Color.box_impl wraps the packed Long back into a Color value for the
                    // content-color local.
                    values[1] = ContentColorKt.LocalContentColor.`defaultProvidedValue$runtime`(Color.box_impl(color))
                    val lambda = `FilesKt__UtilsKt$$ExternalSyntheticLambda1`(15)
                    lambda.`f$0` = content
                    // The fence orders the store to `f$0` before the wrapper is handed to
                    // rememberComposableLambda, so any reader of the wrapper sees its content
                    // field already set.
                    VarHandle.storeStoreFence()
                    // rememberComposableLambda keeps one lambda instance under the fixed integer
                    // key across recompositions, so the provider's content keeps its identity.
                    EffectsKt.CompositionLocalProvider(values,
                            Expect_jvmKt.rememberComposableLambda(-1037520964, true, lambda, composer), composer,
                            48)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val color = `f$0`
                val content = `f$1`
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Provides the medium body text style and the content color to the wrapped content.
                    val values = arrayOfNulls<ProvidedValue<*>>(2)
                    val local = TextKt.LocalTextStyle
                    // Same as branch 5 except for the medium body style and a different
                    // remembered-lambda key.
                    values[0] = local.`defaultProvidedValue$runtime`(TypographyTokens.fontBodyMdRegular)
                    values[1] = ContentColorKt.LocalContentColor.`defaultProvidedValue$runtime`(Color.box_impl(color))
                    val lambda = `FilesKt__UtilsKt$$ExternalSyntheticLambda1`(16)
                    lambda.`f$0` = content
                    VarHandle.storeStoreFence()
                    EffectsKt.CompositionLocalProvider(values,
                            Expect_jvmKt.rememberComposableLambda(975796478, true, lambda, composer), composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
