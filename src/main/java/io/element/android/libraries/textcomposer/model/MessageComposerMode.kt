package io.element.android.libraries.textcomposer.model

/** What the composer is writing: a new message or a reply to an event. */
sealed interface MessageComposerMode {
    data object Normal : MessageComposerMode

    data class Reply(val eventId: String) : MessageComposerMode
}
