package io.element.android.libraries.playbackposition.api

/** What the store knows about a resume key. */
sealed interface ResumePosition {
    /** A saved position, in milliseconds. */
    data class At(val positionMillis: Long) : ResumePosition

    /** Nothing is saved for the key. */
    data object Absent : ResumePosition

    /** The positions file has not been read yet, so the answer is not known. */
    data object Unresolved : ResumePosition
}
