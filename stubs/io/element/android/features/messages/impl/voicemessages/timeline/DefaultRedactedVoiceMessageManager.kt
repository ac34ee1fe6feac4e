// Stand-in for the redacted voice message manager, which only the merged factory builds here.
package io.element.android.features.messages.impl.voicemessages.timeline

class DefaultRedactedVoiceMessageManager {
    var dispatchers: Any? = null
    var mediaPlayer: Any? = null
}
