// Stand-in for `Icons$Filled`, the R8 host of material3's text-field composables (internal or private in the served material3, without the composer-taking forms the restart lambdas call).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE")

package androidx.compose.material3.internal

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextFieldLayout
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.material3.TextFieldLabelScope
import androidx.compose.material3.TextFieldLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.lerp

private typealias Slot = @Composable () -> Unit

object `Icons$Filled` {
    /** The filled text field's layout. */
    fun InsideTextFieldLayout(
        textField: Any?, label: Any?, placeholder: Any?, leading: Any?, trailing: Any?, prefix: Any?, suffix: Any?,
        singleLine: Boolean, labelPosition: TextFieldLabelPosition?, labelProgress: FloatProducer?,
        placeholderAlpha: FloatProducer?, affixAlpha: FloatProducer?, container: Any?, supporting: Any?,
        paddingValues: PaddingValues?, composer: Composer?, changed: Int, changed1: Int,
    ) = restart(composer, changed) {
        TextFieldLayout(
            Modifier, erased(textField), erased(label), erased(placeholder), erased(leading),
            erased(trailing), erased(prefix), erased(suffix), singleLine, labelPosition!!, labelProgress!!,
            placeholderAlpha!!, affixAlpha!!, erased(container), erased(supporting), paddingValues!!,
        )
    }

    /** The outlined text field's layout, its border cut out around the label. */
    fun CutoutTextFieldLayout(
        textField: Any?, placeholder: Any?, label: Any?, leading: Any?, trailing: Any?, prefix: Any?, suffix: Any?,
        singleLine: Boolean, labelPosition: TextFieldLabelPosition?, labelProgress: FloatProducer?,
        placeholderAlpha: FloatProducer?, affixAlpha: FloatProducer?, onLabelMeasured: Function1<*, *>?,
        container: Any?, supporting: Any?, paddingValues: PaddingValues?, composer: Composer?, changed: Int, changed1: Int,
    ) = restart(composer, changed) {
        OutlinedTextFieldLayout(
            Modifier, erased(textField), erased(placeholder), erased(label), erased(leading),
            erased(trailing), erased(prefix), erased(suffix), singleLine, labelPosition!!, labelProgress!!,
            placeholderAlpha!!, affixAlpha!!, erased(onLabelMeasured), erased(container),
            erased(supporting), paddingValues!!,
        )
    }

    /** The decoration box of the app's (outlined) text fields, without prefix or suffix. */
    fun CommonDecorationBox(
        value: CharSequence?, innerTextField: Any?, labelPosition: TextFieldLabelPosition?, label: Any?,
        placeholder: Any?, leading: Any?, trailing: Any?, supporting: Any?, singleLine: Boolean, enabled: Boolean,
        isError: Boolean, interactionSource: InteractionSource?, contentPadding: PaddingValues?, colors: TextFieldColors?,
        container: Any?, composer: Composer?, changed: Int, changed1: Int,
    ) = restart(composer, changed) {
        CommonDecorationBox(
            TextFieldType.Outlined, value!!, erased(innerTextField), labelPosition!!,
            erased(label), erased(placeholder), erased(leading),
            erased(trailing), null, null, erased(supporting), singleLine, enabled, isError, interactionSource!!,
            contentPadding!!, colors!!, erased(container),
        )
    }

    /** The label at its progress from expanded to minimised: its style between the two, in the label colour (not animated here). */
    fun DecoratedLabel(
        labelProgress: State<*>?, colors: TextFieldColors?, enabled: Boolean, isError: Boolean, isFocused: Boolean,
        overrideLabelTextStyleColor: Boolean, transition: Transition<*>?, bodySmall: TextStyle?, bodyLarge: TextStyle?,
        content: Function3<*, *, *, *>?, composer: Composer?, changed: Int,
    ) = restart(composer, changed) {
        val scope = object : TextFieldLabelScope {
            override val labelMinimizedProgress: Float get() = labelProgress!!.value as Float
        }
        val style = lerp(bodyLarge!!, bodySmall!!, scope.labelMinimizedProgress)
        ProvideContentColorTextStyle(colors!!.labelColor(enabled, isError, isFocused), style) {
            erased<@Composable TextFieldLabelScope.() -> Unit>(content)(scope)
        }
    }

    /** Content in the given content colour and text style. */
    fun Decoration_3J_VO9M(contentColor: Long, textStyle: TextStyle?, content: Function2<*, *, *>?, composer: Composer?, changed: Int) =
        restart(composer, changed) { ProvideContentColorTextStyle(Color(contentColor), textStyle!!, erased(content)) }

    /** Content in the given content colour. */
    fun Decoration_Iv8Zu3U(contentColor: Long, content: Function2<*, *, *>?, composer: Composer?, changed: Int) =
        restart(composer, changed) { CompositionLocalProvider(LocalContentColor provides Color(contentColor), erased(content)) }

    private fun restart(composer: Composer?, changed: Int, content: Slot) {
        erased<(Composer, Int) -> Unit>(content).invoke(composer!!, changed)
    }

    /** The slots come untyped; a cast to a function type would check an arity that composable lambdas don't report. */
    private fun <T> erased(value: Any?): T = value as T
}
