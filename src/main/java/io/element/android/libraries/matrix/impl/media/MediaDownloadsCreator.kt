/*
 * Fills a fresh DefaultMediaDownloads field by field, then launches two coroutines in the session
 * scope: one runs observeFeatureGate, the other hands the cache guard's wipes to a
 * CacheWipedCollector. Every field is assigned before either launch, so both coroutines start with
 * the whole object set up.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlin.random.Random

/**
 * Builds the media downloads of one session and starts what they follow: the video download gate, and the cache
 * guard's wipes after the current one.
 */
internal fun createMediaDownloads(
    gate: DefaultVideoDownloadGate,
    guard: MediaCacheGuard,
    mediaCacheDirectory: File,
    networkMonitor: NetworkMonitor,
    downloader: StreamingMediaDownloader,
    sessionCoroutineScope: CoroutineScope,
    transferDispatcher: CoroutineDispatcher = Dispatchers.IO,
    nowMillis: () -> Long = System::currentTimeMillis,
    jitterFraction: () -> Double = Random::nextDouble,
): DefaultMediaDownloads {
    val downloads = DefaultMediaDownloads()
    downloads.gate = gate
    downloads.guard = guard
    downloads.mediaCacheDirectory = mediaCacheDirectory
    downloads.budget = VideoAutoDownloadBudget()
    downloads.manualPermits = Semaphore(MANUAL_PERMITS)
    downloads.autoPermits = Semaphore(AUTO_PERMITS)
    downloads.networkMonitor = networkMonitor
    downloads.downloader = downloader
    downloads.rateLimitCooldown = RateLimitCooldown()
    downloads.sessionCoroutineScope = sessionCoroutineScope
    downloads.transferDispatcher = transferDispatcher
    downloads.nowMillis = nowMillis
    downloads.jitterFraction = jitterFraction
    downloads.entries = LinkedHashMap()
    downloads.lock = Any()
    sessionCoroutineScope.launch { downloads.observeFeatureGate() }
    // The baseline is read here, before the collector is launched, so the value current at
    // creation is the one WipeBaselineMatcher compares against, and filterNot drops the wipes it
    // matches before they reach the collector.
    val wipesBaseline = guard.wipes.value
    sessionCoroutineScope.launch {
        guard.wipes.filterNot(WipeBaselineMatcher(wipesBaseline)::invoke).collect(CacheWipedCollector(downloads))
    }
    return downloads
}

/**
 * The semaphores built from these counts let at most two manual transfers and one automatic
 * transfer hold a permit at the same time.
 */
private const val MANUAL_PERMITS = 2
private const val AUTO_PERMITS = 1
