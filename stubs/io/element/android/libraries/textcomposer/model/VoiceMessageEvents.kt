// Stand-in for the voice message recorder's and player's events, which here only a lambda's argument casts name.
package io.element.android.libraries.textcomposer.model

sealed interface VoiceMessageRecorderEvent

sealed interface VoiceMessagePlayerEvent
