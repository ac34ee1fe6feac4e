/*
 * Empties three caches in turn: the HTTP client's disk cache, then the media cache, then the saved
 * playback positions. Only the HTTP eviction runs on the IO dispatcher.
 */
package io.element.android.features.preferences.impl.tasks

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.playbackposition.api.PlaybackPositionEraser
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** Clears the session's caches: the HTTP cache, the media cache and the saved playback positions. */
class DefaultClearCacheUseCase(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val okHttpClient: OkHttpClient,
    private val mediaCacheGuard: MediaCacheGuard,
    private val playbackPositionEraser: PlaybackPositionEraser,
) {
    suspend operator fun invoke() {
        withContext(coroutineDispatchers.io) {
            // A client built without a cache returns null here, and nothing is evicted.
            okHttpClient.cache?.evictAll()
        }
        mediaCacheGuard.wipe()
        playbackPositionEraser.erase()
    }
}
