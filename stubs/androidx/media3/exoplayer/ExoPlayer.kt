// Stand-in for androidx.media3.exoplayer.ExoPlayer (Google Maven only): the playback position and length the app reads, seek, play and pause.
package androidx.media3.exoplayer

/** A media player; times are in milliseconds, and an unknown duration is [Long.MIN_VALUE] + 1 as in Media3 (C.TIME_UNSET). */
interface ExoPlayer {
    fun getCurrentPosition(): Long

    fun getDuration(): Long

    /** Whether it is playing; a player that never plays (as the position readers use) is not. */
    val isPlaying: Boolean get() = false

    fun seekTo(positionMs: Long) {}

    fun play() {}

    fun pause() {}
}
