package io.element.android.libraries.textcomposer.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The composer's text editor. */
sealed interface TextEditorState {
    fun hasFocus(): Boolean

    /** The plain-text (markdown) editor. */
    data class Markdown(val state: MarkdownTextEditorState) : TextEditorState {
        override fun hasFocus() = state.hasFocus
    }
}

/** The markdown editor's focus, observed by the composition. */
class MarkdownTextEditorState(initialFocus: Boolean = false) {
    var hasFocus by mutableStateOf(initialFocus)
}
