package io.element.android.libraries.mediaviewer.impl.local

/** Whether the local media can be played, and then whether its player controls show. */
sealed interface PlayableState {
    data class Playable(val isShowingControls: Boolean) : PlayableState
}
