/*
 * Turns one cache probe into a callable object whose invoke ignores its scope argument; the class
 * id decides whether a hit must also pass a refresh before it is returned.
 */
package io.element.android.libraries.matrix.impl.media

import kotlinx.coroutines.CoroutineScope

/**
 * Probes the download cache for [identity]. Variant 1 also refreshes the hit's last access time
 * and treats the hit as missing when that refresh fails.
 */
internal class DefaultMediaDownloadsStartProbedLambda(
    private val classId: Int,
    private val downloads: DefaultMediaDownloads,
    private val identity: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): DefaultMediaDownloads.CachedFile? {
        return when (classId) {
            1 -> {
                val cached = downloads.probeCache(identity)
                // refreshLastAccess runs only on a hit, because the || stops as soon as the probe
                // returns null.
                if (cached == null || !refreshLastAccess(cached.file)) null else cached
            }
            else -> downloads.probeCache(identity)
        }
    }
}
