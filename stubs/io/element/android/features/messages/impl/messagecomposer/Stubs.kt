// Stand-in for screens that only recomposition lambdas call here: MessageComposerViewKt.
package io.element.android.features.messages.impl.messagecomposer

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.messages.api.timeline.voicemessages.composer.VoiceMessageComposerState

/**
 * MessageComposerView ignores every argument and draws nothing, unlike the app's composer view.
 */
object MessageComposerViewKt {
    @JvmStatic
    fun MessageComposerView(state: MessageComposerState, voiceMessageState: VoiceMessageComposerState, modifier: Modifier, enableVoiceMessages: () -> Unit, composer: Composer, changed: Int) = Unit
}
