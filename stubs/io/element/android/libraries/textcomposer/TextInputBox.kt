// Stand-in for the composer's text input box, which here only a recomposition lambda calls: composes nothing.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNUSED_PARAMETER")

package io.element.android.libraries.textcomposer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import io.element.android.libraries.textcomposer.model.MessageComposerMode

fun TextInputBox(
    composerMode: MessageComposerMode, onResetComposerMode: () -> Unit, enabled: Boolean, modifier: Modifier,
    content: ComposableLambdaImpl, composer: Composer, changed: Int, defaults: Int,
) {
}
