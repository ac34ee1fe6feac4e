package io.element.android.libraries.textcomposer

import androidx.compose.foundation.contextmenu.`ContextMenuUiKt$$ExternalSyntheticLambda4`
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.list.AvatarListItem
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.FilledTextField
import io.element.android.libraries.designsystem.theme.components.ListItemStyle
import io.element.android.libraries.textcomposer.model.MarkdownTextEditorState
import io.element.android.libraries.textcomposer.model.TextEditorState
import io.element.android.wysiwyg.compose.RichTextEditorStyle

import java.lang.invoke.VarHandle

import kotlin.jvm.MarkdownTextInput_IkByU14

/**
 * Shared body of several composable lambdas; [`$r8$classId`] selects which one runs,
 * the `f$` fields hold the captured values.
 */
class TextComposerKtExternalSyntheticLambda34(@JvmField val `$r8$classId`: Int) : Function2<Any?, Any?, Any?> {
    @JvmField var `f$0`: Any? = null
    @JvmField var `f$1`: Any? = null
    @JvmField var `f$2`: Any? = null
    @JvmField var `f$3`: Boolean = false
    @JvmField var `f$4`: Any? = null
    @JvmField var `f$5`: Any? = null
    @JvmField var `f$6`: Any? = null
    @JvmField var `f$7`: Any? = null
    @JvmField var `f$8`: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerParam: Any?, flagsParam: Any?): Any? {
        val unit = Unit
        return when (`$r8$classId`) {
            0 -> {
                val editorState = `f$0` as TextEditorState
                val placeholder = `f$1` as String
                val onTyping = `f$2` as Function1<Any?, Unit>
                val enabled = `f$3`
                val action = `f$4` as Function0<Unit>
                val onChange = `f$5` as Function1<Any?, Unit>
                val richTextStyle = `f$6` as RichTextEditorStyle
                val onResult = `f$7` as Function1<Any?, Unit>
                val activationState: State<*> = `f$8` as MutableState<*>
                val composer = composerParam as GapComposer
                val changedFlags = flagsParam as Int
                if (composer.shouldExecute(1 and changedFlags, (changedFlags and 3) != 2)) {
                    val modifier = reportEditorActivation(activationState.value as Function0<Unit>, composer)
                    val markdownState: MarkdownTextEditorState = (editorState as TextEditorState.Markdown).state
                    val typography: TypographyTokens = ElementTheme.typography
                    val textSecondary = ElementTheme.getColors(composer).textSecondary
                    val changed = composer.changed(enabled) or composer.changed(action)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        val rememberedLambda = `ContextMenuUiKt$$ExternalSyntheticLambda4`(5)
                        remembered = rememberedLambda
                        rememberedLambda.`f$0` = enabled
                        rememberedLambda.`f$1` = action
                        VarHandle.storeStoreFence()
                        composer.updateRememberedValue(remembered)
                    }
                    MarkdownTextInput_IkByU14(
                        markdownState, placeholder, textSecondary, onTyping, remembered as Function0<Unit>,
                        onChange, richTextStyle, onResult, modifier, composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            1 -> {
                val avatarData = `f$0` as AvatarData
                val avatarType = `f$2` as AvatarType.Room
                val headlineText = `f$1` as String
                val modifier = `f$5` as Modifier
                val supportingText = `f$7` as String
                val content = `f$6` as ListItemContent
                val enabled = `f$3`
                val style = `f$8` as ListItemStyle
                val onClick = `f$4` as Function0<Unit>
                val composer = composerParam as GapComposer
                AvatarListItem(
                    avatarData, avatarType, headlineText, modifier, supportingText, content, enabled, style, onClick,
                    composer, updateChangedFlags(1)
                )
                unit
            }
            else -> {
                val textFieldState = `f$0` as TextFieldState
                val modifier = `f$1` as Modifier
                val enabled = `f$3`
                val textStyle = `f$2` as TextStyle
                val placeholder = `f$5` as Function2<Any?, Any?, Any?>
                val keyboardOptions = `f$7` as KeyboardOptions
                val lineLimits = `f$4` as TextFieldLineLimits
                val shape = `f$6` as Shape
                val colors = `f$8` as TextFieldColors
                val composer = composerParam as GapComposer
                FilledTextField(
                    textFieldState, modifier, enabled, textStyle, placeholder, keyboardOptions, lineLimits, shape,
                    colors, composer, updateChangedFlags(1)
                )
                unit
            }
        }
    }
}
