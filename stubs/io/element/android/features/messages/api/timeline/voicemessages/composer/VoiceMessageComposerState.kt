// Stand-in for screens that only recomposition lambdas call here: VoiceMessageComposerState.
package io.element.android.features.messages.api.timeline.voicemessages.composer

import io.element.android.features.messages.impl.messagecomposer.MessageComposerState

class VoiceMessageComposerState
