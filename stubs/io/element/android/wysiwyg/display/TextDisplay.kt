// Stand-in for the maker's rich-text editor (wysiwyg): how a mention or link is displayed in the text.
package io.element.android.wysiwyg.display

sealed interface TextDisplay {
    /** Shown as a pill. */
    data object Pill : TextDisplay

    /** Shown as plain text. */
    data object Plain : TextDisplay
}
