package io.element.android.libraries.playbackposition.api

/** Removes the playback positions of one login, in memory and on disk. */
interface PlaybackPositionEraser {
    suspend fun erase()
}
