/*
 * Builds the global search text field and, under another id, the clear button shown inside it. Id
 * 0 remembers a FocusRequester, attaches it and a semantics label to a full-width field bound to
 * the query text, and adds the clear button as trailing icon only while the query has text. A
 * one-time effect then requests focus. The clear button caches a handler that sends ClearQuery to
 * [state].
 */
package io.element.android.features.home.impl.search

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.DatePickerYearPickerLambda
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.work.impl.utils.StatusRunnableLambda
import coil3.decode.ImageSourceKt
import element.android.x.freiheit.R
import io.element.android.libraries.designsystem.theme.components.IconKt

/**
 * Composable search field (0) and its clear button (other ids), selected by [classId].
 */
class GlobalSearchViewLambda8(private val classId: Int) : (Any?, Any?) -> Unit {

    /**
     * Must be set before invoke; the clear button built in branch 0 gets the same state, so its
     * event reaches the same sink.
     */
    lateinit var state: GlobalSearchState

    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                val queryState = state.queryState
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Runs unless the caller marks the group unchanged: changed = 2 gives (changed and
                // 3) = 2, so the group can skip to its end.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Created once with no key and never replaced; the modifier and the focus
                    // effect must share this instance for focus to reach this field.
                    var remembered = composer.rememberedValue()
                    if (remembered == Composer.Companion.Empty) {
                        remembered = FocusRequester()
                        composer.updateRememberedValue(remembered)
                    }
                    val requester = remembered as FocusRequester
                    val searchLabel = ImageSourceKt.stringResource(R.string.action_search, composer)
                    val modifier = FocusRestorerKt.focusRequester(
                        SizeKt.fillMaxWidth(Modifier.Companion, 1F),
                        requester,
                    )
                    // The semantics block holds the resolved label, so it is rebuilt only when
                    // that string changes.
                    val labelChanged = composer.changed(searchLabel)
                    var semanticsBlock = composer.rememberedValue()
                    if (labelChanged || semanticsBlock == Composer.Companion.Empty) {
                        val lambda = StatusRunnableLambda(11)
                        lambda.text = searchLabel
                        semanticsBlock = lambda
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    val semanticsModifier = SemanticsModifierKt.semantics(modifier, false, semanticsBlock as Function1<*, *>)
                    val lineLimits = TextFieldState.Saver.`INSTANCE$1`
                    val l = Color.Transparent
                    // Transparent container and indicator colors
                    val colors: TextFieldColors = TabRowDefaults.colors_0hiis_0(
                        0L, 0L, 0L, l, l, l, 0L, 0L, null, l, l,
                        l, l, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 2147452815,
                        4095,
                    )
                    val trailingIcon: ComposableLambdaImpl?
                    if (queryState.text.length > 0) {
                        // Each branch opens a replace group with its own key so the composition
                        // can tell the two shapes apart as the query switches between empty and
                        // non-empty; the empty branch opens and closes one to keep the structure
                        // matched.
                        composer.startReplaceGroup(-863415592)
                        val clearButton = GlobalSearchViewLambda8(1)
                        clearButton.state = state
                        trailingIcon = Expect_jvmKt.rememberComposableLambda(-2044872059, true, clearButton, composer)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-862916709)
                        composer.end(false)
                        trailingIcon = null
                    }
                    IconKt.FilledTextField(
                        queryState,
                        semanticsModifier,
                        false,
                        null,
                        trailingIcon,
                        null,
                        lineLimits,
                        null,
                        colors,
                        composer,
                        0,
                    )
                    // Focuses the field once it enters the composition
                    var focusEffect = composer.rememberedValue()
                    // Created once; with Unit as the LaunchedEffect key it starts when the field
                    // enters composition and recomposition does not restart it.
                    if (focusEffect == Composer.Companion.Empty) {
                        focusEffect = DatePickerYearPickerLambda(requester, null, 1)
                        composer.updateRememberedValue(focusEffect)
                    }
                    EffectsKt.LaunchedEffect(composer, Unit, focusEffect as Function2<*, *, *>)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Rebuilt only on first composition or a new state; id 3 of
                    // GlobalSearchViewLambda0 sends ClearQuery.
                    val stateChanged = composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (stateChanged || onClick == Composer.Companion.Empty) {
                        val lambda = GlobalSearchViewLambda0(3)
                        lambda.state = state
                        onClick = lambda
                        composer.updateRememberedValue(onClick)
                    }
                    IconKt.IconButton(
                        onClick as Function0<*>,
                        null,
                        false,
                        null,
                        null,
                        GlobalSearchViewKt.`lambda$1950744354`,
                        composer,
                        0x30000,
                        30,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
