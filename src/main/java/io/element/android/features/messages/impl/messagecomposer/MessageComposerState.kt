package io.element.android.features.messages.impl.messagecomposer

import io.element.android.libraries.textcomposer.model.TextEditorState

/** The composer of the room screen: its editor, whether the attachment sources show, and where its events go. */
data class MessageComposerState(
    val textEditorState: TextEditorState,
    val showAttachmentSourcePicker: Boolean,
    val eventSink: (MessageComposerEvent) -> Unit,
)

sealed interface MessageComposerEvent {
    /** Where an attachment is picked from. */
    sealed interface PickAttachmentSource : MessageComposerEvent {
        data object FromGallery : PickAttachmentSource
        data object FromFiles : PickAttachmentSource
        data object PhotoFromCamera : PickAttachmentSource
        data object VideoFromCamera : PickAttachmentSource
    }

    data class ToggleTextFormatting(val enabled: Boolean) : MessageComposerEvent

    /** Dismisses the error of a slash command that could not run. */
    data object ClearSlashError : MessageComposerEvent
}
