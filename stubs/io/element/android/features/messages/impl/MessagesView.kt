// Stand-in for the app's room screen (MessagesView, MessagesViewContent, MessagesState), which here only recomposition lambdas call: composes nothing.
package io.element.android.features.messages.impl

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer

/**
 * Both composables have empty bodies and draw nothing, and MessagesState holds no data, unlike the
 * app's room screen, which renders the timeline and message composer from its state.
 */
class MessagesState

@Suppress("UNUSED_PARAMETER")
fun MessagesView(
    state: MessagesState,
    emojiPickerRenderer: DefaultEmojiPickerRenderer,
    c1: Function0<Unit>, c2: Function0<Unit>, c3: Function2<Any?, Any?, Unit>, c4: Function3<Any?, Any?, Any?, Unit>, c5: Function1<Any?, Unit>,
    c6: Function2<Any?, Any?, Unit>, c7: Function0<Unit>, c8: Function0<Unit>, c9: Function1<Any?, Unit>, c10: Function0<Unit>, c11: Function0<Unit>,
    firstContent: ComposableLambda, modifier: Modifier, flag: Boolean, c12: Function3<Any?, Any?, Any?, Unit>,
    secondContent: ComposableLambda, composer: Composer, changed: Int, changedHigh: Int, defaults: Int,
) {
}

@Suppress("UNUSED_PARAMETER")
fun MessagesViewContent(
    state: MessagesState,
    c1: Function3<Any?, Any?, Any?, Unit>, c2: Function1<Any?, Unit>, c3: Function1<Any?, Unit>, c4: Function2<Any?, Any?, Unit>,
    c5: Function2<Any?, Any?, Unit>, c6: Function2<Any?, Any?, Unit>, c7: Function1<Any?, Unit>, c8: Function1<Any?, Unit>, c9: Function1<Any?, Unit>,
    c10: Function2<Any?, Any?, Unit>, c11: Function0<Unit>, c12: Function0<Unit>, c13: Function0<Unit>, c14: Function1<Any?, Unit>, flag: Boolean,
    c15: Function1<Any?, Unit>, modifier: Modifier, content: ComposableLambda, composer: Composer, changed: Int,
) {
}
