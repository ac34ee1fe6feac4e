/*
 * Each instance is a no-argument callback that reads from or sends events to a
 * MessageComposerState, depending on classId. The state field is lateinit and must be set before
 * invoke runs. Most ids send one attachment-source or formatting event to eventSink.
 */
package io.element.android.features.messages.impl

import androidx.compose.runtime.mutableStateOf
import io.element.android.features.messages.impl.messagecomposer.MessageComposerEvent
import io.element.android.features.messages.impl.messagecomposer.MessageComposerState

class MessagesPresenterLambda8(val classId: Int) : () -> Any? {
    lateinit var state: MessageComposerState

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // Returns whether the text editor currently has focus.
                return state.textEditorState.hasFocus()
            }
            1 -> {
                state.eventSink(MessageComposerEvent.PickAttachmentSource.FromFiles)
                return kotlin.Unit
            }
            2 -> {
                state.eventSink(MessageComposerEvent.ToggleTextFormatting(true))
                return kotlin.Unit
            }
            3 -> {
                // Creates a new state seeded with the current showAttachmentSourcePicker value, a
                // copy that later changes to the composer state do not update.
                return mutableStateOf(state.showAttachmentSourcePicker)
            }
            4 -> {
                state.eventSink(MessageComposerEvent.PickAttachmentSource.PhotoFromCamera)
                return kotlin.Unit
            }
            5 -> {
                state.eventSink(MessageComposerEvent.PickAttachmentSource.VideoFromCamera)
                return kotlin.Unit
            }
            6 -> {
                state.eventSink(MessageComposerEvent.PickAttachmentSource.FromGallery)
                return kotlin.Unit
            }
        }
        // Every classId other than 0–6 sends ClearSlashError.
        state.eventSink(MessageComposerEvent.ClearSlashError)
        return kotlin.Unit
    }

}
