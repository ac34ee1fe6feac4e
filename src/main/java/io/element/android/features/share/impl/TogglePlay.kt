package io.element.android.features.share.impl

import androidx.media3.exoplayer.ExoPlayer

/** Pauses a playing [player] and plays a paused one (R8 had moved this into a library facade, `AtomicFU`). */
internal fun togglePlay(player: ExoPlayer) {
    if (player.isPlaying) player.pause() else player.play()
}
