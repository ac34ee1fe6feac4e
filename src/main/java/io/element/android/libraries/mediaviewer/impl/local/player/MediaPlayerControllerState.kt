package io.element.android.libraries.mediaviewer.impl.local.player

/** What the media player's controls show: whether they are visible, and the play and mute states they toggle. */
data class MediaPlayerControllerState(
    @JvmField val isVisible: Boolean,
    @JvmField val isPlaying: Boolean,
    @JvmField val isMuted: Boolean,
)
