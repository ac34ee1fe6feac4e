package io.element.android.libraries.matrix.impl.media

import android.webkit.MimeTypeMap
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.media.DownloadReason
import io.element.android.libraries.matrix.api.media.InvalidationReason
import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.matrix.api.media.MediaDownloadRequest
import io.element.android.libraries.matrix.api.media.MediaDownloadState
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.media.RetentionMark
import java.io.File
import java.io.FileFilter
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Media downloads of one session: the download state of each asset, the demand behind each transfer, retries and
 * the permits that bound concurrent transfers.
 */
internal class DefaultMediaDownloads {
    /**
     * Every field must be set before the first call; reading one earlier throws.
     */
    lateinit var gate: DefaultVideoDownloadGate
    lateinit var guard: MediaCacheGuard
    lateinit var mediaCacheDirectory: File
    lateinit var budget: VideoAutoDownloadBudget
    lateinit var manualPermits: Semaphore
    lateinit var autoPermits: Semaphore
    lateinit var networkMonitor: NetworkMonitor
    lateinit var downloader: StreamingMediaDownloader
    lateinit var rateLimitCooldown: RateLimitCooldown
    lateinit var sessionCoroutineScope: CoroutineScope
    lateinit var transferDispatcher: CoroutineDispatcher
    lateinit var nowMillis: () -> Long
    /**
     * Clamped to 0..1 where used.
     */
    lateinit var jitterFraction: () -> Double
    lateinit var entries: LinkedHashMap<String, Entry>
    /**
     * Guards entries and every Entry field; the functions named with Locked are called with it
     * held.
     */
    lateinit var lock: Any

    /** One in-memory record per asset in use on this session. */
    class Entry {
        val state = MutableStateFlow<MediaDownloadState>(MediaDownloadState.Unknown)

        /** Screens currently observing [state]; an observed entry is never trimmed. */
        var observers: Int = 0

        /** Callers suspended in [await]. */
        val awaiters = mutableListOf<Waiter>()

        /** True while an explicit request wants the file. */
        var manual = false

        /** Rooms whose auto candidates include this asset. */
        val autoRooms = mutableSetOf<RoomId>()

        /** True when an auto request without a room wants the file. */
        var autoWithoutRoom = false

        /** Captured at the entry's first transfer. */
        var source: MediaSource? = null

        /** Pinned with [source]; null only while no transfer has ever started for the entry. */
        var targetFile: File? = null

        /** The cache retention this entry holds for its file. */
        var retained: RetentionMark? = null

        /** Bytes reserved from the shared auto-downloads budget. */
        var reservedAutoBytes: Long = 0L

        /** True once the user paused the download; only a user request resumes it. */
        var pausedByUser = false

        /** Set when a wanted transfer gave up; cleared by a successful transfer or a user request, read by auto admission. */
        var lastFailure: Boolean? = null

        /** Earliest time (ms) at which auto admission may offer this entry again; zero means immediately. */
        var nextAttemptAtMs = 0L

        /** The pending permit acquisition of the worker, if any. */
        var permitWait: PermitWait? = null

        /** Declared size of the file, or null when the size is unknown. */
        var declaredTotal: Long? = null

        /** Largest size announced for the file. */
        var announcedTotal: Long? = null

        /** Consecutive failed attempts of the current transfer. */
        var attempts = 0

        /** The live transfer, stored under the lock as soon as it is created. */
        var job: Job? = null

        /** The lane whose permit the live worker holds. */
        var gatedLane: Lane? = null

        /** A manual request that arrived while the worker was running; launched again once the worker exits. */
        var rearm: MediaDownloadRequest? = null

        /** The state to report when the live worker ends because it was cancelled. */
        var cancelDisposition: MediaDownloadState? = null

        /** Whether the partial file of the transfer may be resumed; null while unknown. */
        var mayResume: Boolean? = null

        /**
         * Blocked callers, manual requests and auto claims each count as demand; a pause is not
         * considered here.
         */
        fun hasDemand(): Boolean = awaiters.isNotEmpty() || manual || autoWithoutRoom || autoRooms.isNotEmpty()

        /**
         * A paused entry is never wanted, even with blocked callers.
         */
        fun isWanted(): Boolean = !pausedByUser && hasDemand()

        /**
         * Only such entries are stopped mid-transfer once the auto budget is spent.
         */
        fun isAutoOnly(): Boolean = awaiters.isEmpty() && !manual && (autoWithoutRoom || autoRooms.isNotEmpty())
    }

    /** A caller suspended in [await]. */
    class Waiter(
        val callerMaxBytes: Long?,
        val completion: CompletableDeferred<Result<File>>,
    )

    /**
     * Inline maps to no semaphore, so transfers with blocked callers are not bounded by permits.
     */
    enum class Lane { Inline, Manual, Auto }

    /** A pending permit acquisition and the signal that the entry's lane has changed meanwhile. */
    class PermitWait(
        val lane: Lane,
        val laneChanged: CompletableDeferred<Unit>,
    )

    /** What was decided under the lock, acted upon once the lock is released. */
    class Admission(
        val entry: Entry,
        val job: Job?,
        val releasedPermit: Semaphore?,
    )

    class CachedFile(
        val file: File,
        val sizeBytes: Long,
    )

    class AttemptAnswer(
        val result: Result<CachedFile>,
        val outcome: TransferOutcome,
        val callerCap: Long?,
        val freeSpaceFloor: Long?,
        val partSurvives: Boolean,
    )

    sealed interface NextAttempt {
        data object GiveUp : NextAttempt

        data object WhenOnline : NextAttempt

        class After(val delayMillis: Long) : NextAttempt
    }

    /** State fixed before the transfer and consumed by its one run. */
    data class TransferPlan(
        val source: MediaSource,
        val targetFile: File,
        val declaredTotal: Long?,
    )

    /** Downloads the media if needed and suspends until the file is available or the transfer ends. */
    suspend fun await(request: MediaDownloadRequest): Result<File> {
        val key = mediaCacheIdentity(request.source)
        /**
         * The probe runs on the IO dispatcher outside the lock. A present file returns without
         * registering a waiter or starting a transfer.
         */
        val probed = withContext(Dispatchers.IO) { probeCache(key) }
        if (probed != null) {
            synchronized(lock) {
                val entry = entries.getOrPut(key) { Entry() }
                // A running worker owns the state, so a file found mid-transfer does not overwrite
                // it.
                if (entry.job == null) {
                    entry.state.value = MediaDownloadState.Downloaded(probed.sizeBytes)
                }
                trimLocked()
            }
            return Result.success(probed.file)
        }
        val completion = CompletableDeferred<Result<File>>()
        val waiter = Waiter(request.callerMaxBytes, completion)
        val admission =
            synchronized(lock) {
                val entry = entries.getOrPut(key) { Entry() }
                entry.awaiters += waiter
                trimLocked()
                recordDemandLocked(request, entry)
                // The waiter is added first, so laneLocked already reports Inline.
                // recordDemandLocked records nothing for an Inline request, because the waiter
                // itself is the demand.
                Admission(entry, ensureTransferLocked(key, entry, request), entry.regateLocked())
            }
        beginTransfer(key, admission)
        return try {
            completion.await()
        } finally {
            val (releasedPermit, abortJob) =
                synchronized(lock) {
                    val entry = admission.entry
                    entry.awaiters.remove(waiter)
                    // The transfer is cancelled once no demand is left for it.
                    val abortJob = entry.job.takeUnless { entry.isWanted() }
                    budget.reserveAutoBytesLocked(entry)
                    // No regate for a worker about to be cancelled, because finishTransfer
                    // releases its permit.
                    val releasedPermit = if (abortJob == null) entry.regateLocked() else null
                    trimLocked()
                    releasedPermit to abortJob
                }
            releasedPermit?.release()
            abortJob?.cancel()
        }
    }

    /**
     * Drops all demand and cancels the live workers; a wiped cache also releases the retentions and resets the
     * entries to not downloaded.
     */
    suspend fun invalidateAll(reason: InvalidationReason) {
        val abortJobs = mutableListOf<Job>()
        val releases = mutableListOf<Pair<String, RetentionMark>>()
        synchronized(lock) {
            entries.forEach { (key, entry) ->
                // When only the feature was disabled, transfers that callers are blocked on keep running.
                val terminalToJoiners = reason == InvalidationReason.FeatureDisabled && entry.awaiters.isNotEmpty()
                entry.manual = false
                entry.autoRooms.clear()
                entry.autoWithoutRoom = false
                entry.rearm = null
                budget.reserveAutoBytesLocked(entry)
                if (reason == InvalidationReason.CacheWiped) {
                    // Cleared here, so finishTransfer finds no retention to release a second time.
                    entry.retained?.let { mark -> releases += key to mark }
                    entry.retained = null
                    entry.state.value = MediaDownloadState.NotDownloaded
                }
                if (!terminalToJoiners) {
                    // With this disposition a cancelled worker, and even one that completes
                    // successfully, reports NotDownloaded.
                    entry.cancelDisposition = MediaDownloadState.NotDownloaded
                    entry.job?.let { abortJobs += it }
                }
            }
            trimLocked()
        }

        releases.forEach { (key, mark) -> guard.release(key, mark) }
        abortJobs.forEach { it.cancel() }
    }

    /** The lane whose permits bound the entry's transfer: blocking callers first, then manual demand, then auto. */
    private fun Entry.laneLocked(): Lane =
        when {
            awaiters.isNotEmpty() -> Lane.Inline

            manual -> Lane.Manual

            else -> Lane.Auto
        }

    /** Starts the download on a user tap when none is running, or pauses the running one. */
    suspend fun onUserToggle(request: MediaDownloadRequest) {
        val key = mediaCacheIdentity(request.source)
        val probed = withContext(Dispatchers.IO) { probeCache(key) }
        var pauseAbort: Job? = null
        val admission =
            synchronized(lock) {
                val entry = entries.getOrPut(key) { Entry() }
                entry.resolveProbeLocked(probed)
                val started =
                    when (entry.state.value) {
                        MediaDownloadState.NotDownloaded, is MediaDownloadState.Paused, is MediaDownloadState.Failed ->
                            if (admitDemandLocked()) {
                                entry.manual = true
                                entry.pausedByUser = false
                                entry.lastFailure = null
                                entry.nextAttemptAtMs = 0L
                                // A paused worker still stopping reads its disposition to keep the part it resumes from.
                                if (entry.job == null) entry.cancelDisposition = null
                                entry.attempts = 0
                                ensureTransferLocked(key, entry, request).also { job ->
                                    // A worker still running picks the request up again when it exits.
                                    if (job == null && entry.job != null) {
                                        entry.rearm = request
                                    }
                                }
                            } else {
                                null
                            }

                        is MediaDownloadState.Waiting, is MediaDownloadState.WaitingNetwork, is MediaDownloadState.Downloading -> {
                            pauseAbort = entry.pauseLocked()
                            null
                        }

                        MediaDownloadState.Unknown, is MediaDownloadState.Downloaded -> null
                    }
                trimLocked()
                // No regate while pausing; the permit comes back when the cancelled worker
                // finishes.
                Admission(entry, started, if (pauseAbort == null) entry.regateLocked() else null)
            }
        beginTransfer(key, admission)
        pauseAbort?.cancel()
    }

    /** Marks the entry paused by the user and returns the running attempt to cancel. */
    private fun Entry.pauseLocked(): Job? {
        pausedByUser = true
        manual = false
        autoRooms.clear()
        autoWithoutRoom = false
        attempts = 0
        nextAttemptAtMs = 0L
        rearm = null
        // The bytes already transferred, unless the partial file cannot be resumed.
        val bytes =
            if (mayResume == false) {
                // A partial file that cannot be resumed restarts from zero, so the paused state
                // shows no bytes.
                0L
            } else {
                when (val current = state.value) {
                    is MediaDownloadState.Downloading -> current.bytes

                    is MediaDownloadState.Waiting, is MediaDownloadState.WaitingNetwork -> 0L

                    is MediaDownloadState.Paused -> current.bytes

                    MediaDownloadState.Unknown,
                    MediaDownloadState.NotDownloaded,
                    is MediaDownloadState.Failed,
                    is MediaDownloadState.Downloaded,
                    -> 0L
                }
            }
        // The same Paused value becomes the cancel disposition, so finishTransfer publishes it
        // when the worker ends by cancellation.
        val disposition = MediaDownloadState.Paused(bytes, declaredTotal)
        cancelDisposition = disposition
        state.value = disposition
        return job
    }

    /**
     * Applies a disk probe to an entry without a running transfer: an unknown state takes what the probe found,
     * and a downloaded state whose file is gone becomes not downloaded.
     */
    private fun Entry.resolveProbeLocked(probed: CachedFile?) {
        // A running worker owns the state. Paused, Failed and NotDownloaded stay as they are
        // whatever the probe found.
        if (job != null) return
        val present = state.value
        when {
            present == MediaDownloadState.Unknown -> {
                state.value =
                    if (probed != null) MediaDownloadState.Downloaded(probed.sizeBytes) else MediaDownloadState.NotDownloaded
            }

            probed == null && present is MediaDownloadState.Downloaded -> state.value = MediaDownloadState.NotDownloaded

            else -> {
            }
        }
    }

    /**
     * Sets the auto-download candidates of [roomId]: admitted candidates start, and idle entries no longer listed
     * drop the room's claim.
     */
    suspend fun setAutoCandidates(
        roomId: RoomId,
        candidateRequests: List<MediaDownloadRequest>,
    ) {
        val keyedRequests = candidateRequests.map { request -> mediaCacheIdentity(request.source) to request }
        val probes =
            withContext(Dispatchers.IO) {
                // Probes keep the order of keyedRequests and are read back by index.
                keyedRequests.map { (key, _) -> probeCache(key) }
            }
        val refilled = mutableListOf<Pair<String, Admission>>()
        synchronized(lock) {
            keyedRequests.forEachIndexed { index, (key, request) ->
                val entry = entries.getOrPut(key) { Entry() }
                entry.resolveProbeLocked(probes[index])
                // A present file stays present and is not billed again.
                if (roomId !in entry.autoRooms &&
                    entry.state.value !is MediaDownloadState.Downloaded &&
                    admitAutoLocked(request, entry)
                ) {
                    entry.autoRooms += roomId
                    refilled +=
                        key to
                            Admission(entry, ensureTransferLocked(key, entry, request), entry.regateLocked())
                }
            }
            val candidateKeys = keyedRequests.mapTo(LinkedHashSet()) { (candidateKey, _) -> candidateKey }
            // Only idle entries lose the room's claim. An entry with a running worker keeps the
            // claim even when it is no longer listed.
            entries.forEach { (key, entry) ->
                if (key !in candidateKeys &&
                    entry.job == null &&
                    entry.autoRooms.remove(roomId)
                ) {
                    // Re-evaluated only when remove actually dropped a claim.
                    budget.reserveAutoBytesLocked(entry)
                }
            }
            trimLocked()
        }
        refilled.forEach { (key, admission) -> beginTransfer(key, admission) }
    }

    /** Whether a size refusal under the caller's cap is wrong for another blocked caller with a larger or no limit. */
    private fun Entry.sizeRefusalWrongsAJoinerLocked(answer: AttemptAnswer): Boolean {
        val callerCap = answer.callerCap ?: return false
        if ((answer.outcome as? TransferOutcome.Terminal)?.kind != TerminalKind.Size) return false
        // Example: a caller capped at 10 MB got a size refusal while another blocked caller allows
        // 50 MB or has no cap, so the refusal is retried once.
        return awaiters.any { it.callerMaxBytes == null || it.callerMaxBytes > callerCap }
    }

    /** Records the demand of the request and starts its transfer without waiting for it. */
    suspend fun start(request: MediaDownloadRequest) {
        val key = mediaCacheIdentity(request.source)
        val probed = withContext(Dispatchers.IO) { probeCache(key) }
        val admission =
            synchronized(lock) {
                val entry = entries.getOrPut(key) { Entry() }
                entry.resolveProbeLocked(probed)
                var started: Job? = null
                // An Inline request records no demand, so start with it begins nothing.
                if (entry.state.value !is MediaDownloadState.Downloaded && recordDemandLocked(request, entry)) {
                    if (request.reason == DownloadReason.Manual) {
                        entry.pausedByUser = false
                        entry.lastFailure = null
                        entry.nextAttemptAtMs = 0L
                        // A worker still stopping reads its disposition to keep the part it resumes from.
                        if (entry.job == null) entry.cancelDisposition = null
                    }
                    started = ensureTransferLocked(key, entry, request)
                    // A manual request meeting a worker that is still stopping starts again when the worker exits.
                    if (started == null && entry.job != null && entry.cancelDisposition != null &&
                        request.reason == DownloadReason.Manual
                    ) {
                        entry.rearm = request
                    }
                }
                trimLocked()
                Admission(entry, started, entry.regateLocked())
            }
        beginTransfer(key, admission)
    }

    /** Suspends until the worker holds a permit of its current lane; the wait restarts whenever the lane changes. */
    private suspend fun acquirePermit(entry: Entry) {
        while (true) {
            val wait =
                synchronized(lock) {
                    // Already holding a permit: there is nothing to wait for.
                    if (entry.gatedLane != null) return

                    val lane = entry.laneLocked()
                    // Published on the entry so regateLocked can complete laneChanged if demand
                    // moves the entry to another lane.
                    PermitWait(lane, CompletableDeferred()).also { entry.permitWait = it }
                }
            val semaphore = semaphoreFor(wait.lane)
            // The Inline lane has no semaphore, so the worker takes the lane without waiting.
            if (semaphore == null) {
                synchronized(lock) {
                    if (entry.gatedLane == null) entry.gatedLane = wait.lane
                    entry.permitWait = null
                }
                return
            }
            coroutineScope {
                val claim = async { claimPermit(entry, semaphore, wait.lane) }
                select<Unit> {
                    claim.onAwait { }
                    wait.laneChanged.onAwait { }
                }
                // Cancelling the claim cannot strand a permit. Once acquire returns, the claim has
                // no further suspension point, so it either records the permit or gives it back.
                // coroutineScope waits for the claim before the loop reads the lane again.
                claim.cancel()
            }
        }
    }

    private fun admitAutoLocked(
        request: MediaDownloadRequest,
        entry: Entry,
    ): Boolean {
        val declaredSize = request.declaredSizeBytes?.takeIf { it > 0L }
        // Example with the 536,870,912-byte (512 MiB) budget: 400 MiB consumed plus 100 MiB
        // reserved plus a 20 MiB file makes 520 MiB, so the file is refused. A non-positive
        // declared size counts as unknown and adds nothing. A single file above the budget is
        // never admitted, judged by the request's size or else the entry's declared total. A set
        // lastFailure keeps the entry out until a success or a user request clears it.
        return admitDemandLocked() &&
            !entry.pausedByUser &&
            entry.lastFailure == null &&
            entry.nextAttemptAtMs <= nowMillis() &&
            nowMillis() >= rateLimitCooldown.deadlineMillis &&
            budget.consumedBytes
                .saturatingPlus(budget.reservedBytes)
                .saturatingPlus(declaredSize ?: 0L) <= MAX_AUTO_BUDGET_BYTES &&
            (declaredSize ?: entry.declaredTotal ?: 0L) <= MAX_AUTO_BUDGET_BYTES
    }

    /** Whether new demand may be admitted: the feature is enabled and the media cache is available. */
    private fun admitDemandLocked(): Boolean = gate.isEnabled.value == true && guard.available.value

    /**
     * Runs attempts until one succeeds or the failure policy gives up, and returns the last answer. The entry
     * holds a cache retention for its key from the start.
     */
    private suspend fun attemptTransfer(
        key: String,
        entry: Entry,
    ): AttemptAnswer {
        // The new retention is held before the previous one is released.
        val retained = guard.retain(key)
        synchronized(lock) {
            val previous = entry.retained
            entry.retained = retained
            entry.attempts = 0
            previous
        }?.let { old -> guard.release(key, old) }
        // A size refusal is retried once for a blocked caller whose limit is larger.
        var sizeGrace = false
        while (true) {
            parkWhileOffline(entry)
            acquirePermit(entry)
            // An auto-only transfer stops once the auto budget is spent.
            val overBudget =
                synchronized(lock) {
                    // The worker cancels its own job here. ensureActive below then throws, and
                    // runTransfer finishes the entry with no answer.
                    entry.job.takeIf { entry.isAutoOnly() && budget.consumedBytes > MAX_AUTO_BUDGET_BYTES }
                }
            overBudget?.cancel()
            currentCoroutineContext().ensureActive()
            val plan =
                synchronized(lock) {
                    // Read again under the lock on every attempt, since an announced size folded
                    // in meanwhile can raise declaredTotal.
                    budget.reserveAutoBytesLocked(entry)
                    TransferPlan(
                        source = checkNotNull(entry.source) { "A transfer was started with no source" },
                        targetFile = checkNotNull(entry.targetFile) { "A transfer was started with no target" },
                        declaredTotal = entry.declaredTotal,
                    )
                }
            val answer =
                guard.withWriteLock(key) {
                    runOneAttempt(key, plan, entry)
                }
            if (answer.result.isFailure) {
                recordRateLimitCooldown(answer.outcome)
                // The size-grace retry skips the failure policy and spends no attempt, and it
                // happens at most once per worker.
                if (!sizeGrace && synchronized(lock) { entry.sizeRefusalWrongsAJoinerLocked(answer) }) {
                    sizeGrace = true
                    continue
                }
                // Read outside the lock and handed to the failure policy as a plain value.
                val networkUsable = isNetworkUsable()
                val retryFacts =
                    synchronized(lock) {
                        entry.classifyFailureLocked(answer.outcome, networkUsable, jitterFraction())
                    }
                when (retryFacts) {
                    NextAttempt.GiveUp -> {
                        return answer
                    }

                    NextAttempt.WhenOnline -> {
                        continue
                    }

                    is NextAttempt.After -> {
                        delay(retryFacts.delayMillis)
                        continue
                    }
                }
            }
            return answer
        }
    }

    /** Releases a permit handed back by the admission, then starts the lazy worker with its completion observer. */
    private fun beginTransfer(
        key: String,
        admission: Admission,
    ) {
        admission.releasedPermit?.release()
        admission.job?.let { started ->
            // Also finishes the entry when the lazy worker is cancelled before it ever runs.
            started.invokeOnCompletion { finishTransfer(key, admission.entry, null, started) }
            // start() returns false when the job has already completed, for example when it was
            // cancelled before this point. The handler may then have run too, and finishTransfer
            // ignores the second call because the first one cleared entry.job.
            if (!started.start()) finishTransfer(key, admission.entry, null, started)
        }
    }

    /** Acquires a permit of [lane] and keeps it only while the entry still needs it on that lane. */
    private suspend fun claimPermit(
        entry: Entry,
        semaphore: Semaphore,
        lane: Lane,
    ) {
        semaphore.acquire()
        val granted =
            synchronized(lock) {
                // The permit is kept only if no permit was recorded meanwhile and the lane is
                // still the one it was acquired for; otherwise it goes straight back.
                val valid = entry.gatedLane == null && entry.laneLocked() == lane
                if (valid) {
                    entry.gatedLane = lane
                    entry.permitWait = null
                }
                valid
            }
        if (!granted) {
            semaphore.release()
        }
    }

    /**
     * Decides whether [outcome] earns a further attempt and sets up its state and backoff. Waiting for the
     * network does not consume attempts.
     */
    private fun Entry.classifyFailureLocked(
        outcome: TransferOutcome,
        networkUsable: Boolean,
        jitterFraction: Double,
    ): NextAttempt {
        // Without demand, or for an outcome a retry cannot change, the answer stands.
        if (!hasDemand() || !outcome.survivesARetry()) return NextAttempt.GiveUp
        // Offline failures reset the count and loop back to parkWhileOffline, so time without
        // network never uses up attempts.
        if (!networkUsable) {
            attempts = 0
            nextAttemptAtMs = 0L
            return NextAttempt.WhenOnline
        }
        val attempt = attempts
        attempts += 1
        // The first and second failures get a backoff and the third gives up, so at most three
        // failed online attempts run in a row.
        if (attempts >= EXPONENTIAL_ATTEMPTS) return NextAttempt.GiveUp
        // Exponential backoff with a jitter of ±25%, capped.
        val jittered =
            ((FIRST_BACKOFF_MS shl attempt.coerceIn(0, 30)) * (jitterFraction.coerceIn(0.0, 1.0) * 0.5 + 0.75)).toLong()
        val delay = jittered.coerceAtMost(MAX_BACKOFF_MS)
        nextAttemptAtMs = nowMillis() + delay
        state.value = MediaDownloadState.Waiting(declaredTotal)
        return NextAttempt.After(delay)
    }

    /**
     * Creates the entry's lazy worker if demand still wants one and none is running, and returns it; the caller
     * starts it with [beginTransfer] once the lock is released.
     */
    private fun ensureTransferLocked(
        key: String,
        entry: Entry,
        request: MediaDownloadRequest,
    ): Job? {
        val declaredSize = request.declaredSizeBytes?.takeIf { it > 0L }
        if (declaredSize != null) {
            // Manual demand builds on the announced total, other demand on the current declared total.
            val known = if (request.reason == DownloadReason.Manual) entry.announcedTotal else entry.declaredTotal
            // Example: a manual request of 40 MB with 30 MB announced gives 40 MB, whatever an
            // auto request declared before. An auto request of 40 MB with 50 MB declared keeps 50
            // MB. Both are capped at 2,147,483,648 bytes.
            entry.declaredTotal = maxOf(known ?: declaredSize, declaredSize).coerceAtMost(MAX_PREFETCH_BYTES)
        } else if (request.reason == DownloadReason.Manual) {
            // A manual request without a size falls back on the announced size, which may be null.
            entry.declaredTotal = entry.announcedTotal
        }
        budget.reserveAutoBytesLocked(entry)
        // Sizes and the reservation above are updated even when no worker is created.
        if (entry.job != null || !entry.isWanted()) return null
        // Source and target are set at the first transfer only; later requests for the key reuse
        // them.
        if (entry.targetFile == null) {
            // Pin the source and the cache path together.
            entry.source = request.source
            val folder = File(mediaCacheDirectory, PREFETCH_CACHE_DIRECTORY)
            // The extension comes from the filename when it is a known one, else from the mimetype.
            val rawExtension = request.filename?.substringAfterLast('.', "")?.lowercase(Locale.ROOT)?.ifEmpty { null }
            // The unknown-type mimetype carries no extension.
            val declaredMimeType = request.mimeType?.takeUnless { it.isBlank() || it == "application/octet-stream" }
            val extension =
                if (rawExtension == null && declaredMimeType == null) {
                    null
                } else {
                    MimeTypeMap.getSingleton().let { registry ->
                        rawExtension?.takeIf(registry::hasExtension)
                            ?: declaredMimeType?.let(registry::getExtensionFromMimeType)
                    }
                }
            // Without an extension the file is named after the key alone, and probeCache matches
            // both forms.
            val name = extension?.takeIf(String::isNotEmpty)?.let { "$key.$it" } ?: key
            entry.targetFile = File(folder, name)
        }
        entry.state.value = MediaDownloadState.Waiting(entry.declaredTotal)
        // The transfer runs on the session scope and is not entered until beginTransfer starts it.
        val job =
            sessionCoroutineScope.launch(transferDispatcher, CoroutineStart.LAZY) {
                runTransfer(key, entry, coroutineContext.job)
            }
        entry.job = job
        return job
    }

    /**
     * The single exit of a worker: releases its permit and budget, publishes the final state, completes the
     * blocked callers and relaunches a manual request that arrived meanwhile.
     */
    private fun finishTransfer(
        key: String,
        entry: Entry,
        answer: AttemptAnswer?,
        started: Job,
    ) {
        var gated: Semaphore? = null
        var awaiters: List<Waiter> = emptyList()
        var relaunched: Job? = null
        var released: RetentionMark? = null
        synchronized(lock) {
            // A newer worker already owns the entry.
            if (entry.job != started) return
            // Read before demand is cleared below, so lastFailure is set only for a failure
            // someone still wanted.
            val hadDemand = entry.hasDemand()
            val rearm = entry.rearm
            entry.rearm = null
            entry.job = null
            gated = entry.gatedLane?.let(::semaphoreFor)
            entry.gatedLane = null
            entry.permitWait = null
            budget.reservedBytes -= entry.reservedAutoBytes
            entry.reservedAutoBytes = 0L
            val disposition: MediaDownloadState =
                if (answer == null) {
                    // A cancelled worker reports its cancel disposition: Paused after a pause,
                    // otherwise NotDownloaded.
                    entry.cancelDisposition ?: MediaDownloadState.NotDownloaded
                } else {
                    answer.result.fold(
                        onSuccess = { file ->
                            // Completion that beat a pause still reports the downloaded file; only a cancellation
                            // that dropped the file keeps it not downloaded.
                            if (entry.cancelDisposition == MediaDownloadState.NotDownloaded) {
                                MediaDownloadState.NotDownloaded
                            } else {
                                MediaDownloadState.Downloaded(file.sizeBytes)
                            }
                        },
                        onFailure = {
                            // The cancellation state stands only while the partial file can still be used.
                            val kept =
                                entry.cancelDisposition.takeIf {
                                    answer.partSurvives ||
                                        (entry.mayResume == false && answer.outcome is TransferOutcome.Transient)
                                }
                            kept ?: run {
                                val kind = (answer.outcome as? TransferOutcome.Terminal)?.kind
                                // A refusal caused by the caller's own size cap or by the free-space floor is no
                                // failure of the media.
                                if ((answer.callerCap != null && kind == TerminalKind.Size) ||
                                    (answer.freeSpaceFloor == FREE_SPACE_FLOOR && kind == TerminalKind.Disk)
                                ) {
                                    MediaDownloadState.NotDownloaded
                                } else {
                                    MediaDownloadState.Failed(retryable = answer.outcome.survivesARetry())
                                }
                            }
                        },
                    )
                }
            awaiters = entry.awaiters.toList()
            entry.awaiters.clear()
            entry.manual = false
            entry.autoRooms.clear()
            entry.autoWithoutRoom = false
            // A set lastFailure keeps auto admission away from the entry until a success or a user
            // request.
            if (answer != null && answer.result.isFailure && hadDemand && disposition is MediaDownloadState.Failed) {
                entry.lastFailure = true
            }
            if (answer != null && answer.result.isSuccess) {
                entry.lastFailure = null
                entry.nextAttemptAtMs = 0L
            }
            // A manual request recorded while the worker ran starts a new transfer, unless the file is now there.
            if (rearm != null) {
                // The rearmed request is dropped when the file is now downloaded or demand is no
                // longer admitted.
                val relaunch = if (disposition is MediaDownloadState.Downloaded) null else rearm
                if (relaunch != null && admitDemandLocked()) {
                    entry.manual = true
                    entry.pausedByUser = false
                    entry.lastFailure = null
                    entry.nextAttemptAtMs = 0L
                    entry.cancelDisposition = null
                    entry.attempts = 0
                    relaunched = ensureTransferLocked(key, entry, relaunch)
                    if (relaunched == null && entry.job != null) {
                        entry.rearm = relaunch
                    }
                }
            }
            // A paused or relaunched transfer keeps the retention of a partial file it may resume.
            val keepPart =
                (entry.pausedByUser || relaunched != null) &&
                    (answer == null || (answer.result.isFailure && answer.partSurvives))
            // A successful transfer, or a failure that lost its part, always gives up the
            // retention.
            released = if (keepPart) null else entry.retained
            if (!keepPart) entry.retained = null
            // A relaunched transfer has already published its own state.
            if (relaunched == null) entry.state.value = disposition
            entry.cancelDisposition = null
            trimLocked()
        }
        // Permit, retention and waiters are handled after the lock is released. Completing a
        // waiter resumes the finally of await, which takes the lock again.
        gated?.release()
        released?.let { guard.release(key, it) }
        val finalResult =
            answer?.result?.map { it.file } ?: Result.failure<File>(IllegalStateException("This media download was cancelled"))
        awaiters.forEach { waiter -> waiter.completion.complete(finalResult) }
        relaunched?.let { beginTransfer(key, Admission(entry, it, null)) }
    }

    /**
     * Folds an announced size into the entry: [Entry.announcedTotal] keeps the largest one, and a size above the
     * declared total becomes the declared total.
     */
    private fun Entry.foldAnnouncedTotalLocked(announced: Long?) {
        val measured = (announced ?: return).coerceAtMost(MAX_PREFETCH_BYTES)
        if (measured <= 0L) return
        announcedTotal = maxOf(announcedTotal ?: 0L, measured)
        // Example: with 10 MB declared, an announced 12 MB raises the declared total to 12 MB,
        // while an announced 8 MB leaves it at 10 MB.
        if (measured > (declaredTotal ?: 0L)) {
            val firstClaim = declaredTotal == null
            declaredTotal = measured
            // The reservation is re-evaluated only when the entry had no declared size before.
            if (firstClaim) budget.reserveAutoBytesLocked(this)
        }
    }

    private fun isNetworkUsable(): Boolean {
        val manager = (networkMonitor as DefaultNetworkMonitor).connectivityManager
        val status = if (manager.activeNetwork != null) NetworkStatus.Connected else NetworkStatus.Disconnected
        return status == NetworkStatus.Connected
    }

    /**
     * Waits while the network is unusable for a wanted entry. The wait spends no attempts, gives back the permit
     * the worker held, and re-checks the network at least every 30 seconds.
     */
    private suspend fun parkWhileOffline(entry: Entry) {
        // Returns at once, keeping any permit, when nothing wants the entry or the network works.
        if (!synchronized(lock) { entry.hasDemand() } || isNetworkUsable()) return
        val surrendered: Semaphore?
        synchronized(lock) {
            entry.attempts = 0
            entry.nextAttemptAtMs = 0L
            val gatedLane = entry.gatedLane
            // The permit goes back while offline so other transfers on that lane can run;
            // acquirePermit takes one again afterwards.
            entry.gatedLane = null
            entry.state.value = MediaDownloadState.WaitingNetwork(entry.declaredTotal)
            surrendered = gatedLane?.let(::semaphoreFor)
        }
        surrendered?.release()
        while (!isNetworkUsable()) {
            // Each wait ends on Connected or after 30 s, and then activeNetwork decides whether to
            // keep waiting.
            withTimeoutOrNull(NETWORK_RECHECK_MS) {
                networkMonitor.connectivity.first { it == NetworkStatus.Connected }
            }
        }
        synchronized(lock) {
            entry.state.value = MediaDownloadState.Waiting(entry.declaredTotal)
        }
    }

    /** The first non-empty cached file of the key; several files can share a key. */
    internal fun probeCache(key: String): CachedFile? =
        File(mediaCacheDirectory, PREFETCH_CACHE_DIRECTORY)
            .listFiles(FileFilter { file -> file.name == key || file.name.startsWith("$key.") })
            ?.sortedWith(compareBy<File> { it.name != key }.thenBy { it.name })
            ?.firstNotNullOfOrNull { file -> file.length().takeIf { it > 0L }?.let { size -> CachedFile(file, size) } }

    /** Records the demand of the request on the entry and tells whether it was admitted. */
    private fun recordDemandLocked(
        request: MediaDownloadRequest,
        entry: Entry,
    ): Boolean {
        val admitted =
            when (request.reason) {
                // The awaiter is the demand of an Inline request, so nothing is recorded.
                DownloadReason.Inline -> false

                DownloadReason.Manual -> {
                    admitDemandLocked().also { admitted ->
                        if (admitted) {
                            entry.manual = true
                        }
                    }
                }

                DownloadReason.Auto -> {
                    admitAutoLocked(request, entry).also { admitted ->
                        if (admitted) {
                            entry.autoWithoutRoom = true
                        }
                    }
                }
            }
        return admitted
    }

    private fun recordRateLimitCooldown(outcome: TransferOutcome) {
        // Only a 429 with a Retry-After extends the cooldown, clamped to the cooldown cap.
        val transientOutcome = outcome as? TransferOutcome.Transient ?: return
        if (transientOutcome.kind != TransientKind.Http429) return
        val rateLimitCooldown = rateLimitCooldown
        val now = nowMillis()
        // A 429 without Retry-After leaves the cooldown unchanged.
        val retryAfter = transientOutcome.retryAfter ?: return
        val clamped = minOf(retryAfter, RateLimitCooldown.MAX_COOLDOWN)
        val until = now.saturatingPlus(clamped.inWholeMilliseconds)
        synchronized(rateLimitCooldown.monitor) {
            // Keep the furthest deadline: a shorter Retry-After never shortens an already-imposed cooldown.
            if (until > rateLimitCooldown.deadlineMillis) rateLimitCooldown.deadlineMillis = until
        }
    }

    /**
     * Re-evaluates the entry's lane after its demand changed. A pending permit wait is told when the lane moved;
     * a worker holding no permit moves to the new lane once a permit of it can be taken.
     */
    private fun Entry.regateLocked(): Semaphore? {
        val observedLane = gatedLane
        if (observedLane == null) {
            val wait = permitWait
            // A pending wait is woken only when the lane really moved. acquirePermit then drops
            // its claim and waits on the new lane.
            if (wait != null && laneLocked() != wait.lane) {
                wait.laneChanged.complete(Unit)
            }
            return null
        }
        val nextLane = laneLocked()
        if (nextLane == observedLane) return null
        val targetSemaphore = semaphoreFor(nextLane)
        val currentSemaphore = semaphoreFor(observedLane)
        // Only a worker on the Inline lane, which holds no semaphore permit, changes lane here,
        // and only when a permit of the new lane is free at once. A worker holding a Manual or
        // Auto permit keeps it until it exits.
        return if (currentSemaphore == null && (targetSemaphore == null || targetSemaphore.tryAcquire())) {
            gatedLane = nextLane
            currentSemaphore
        } else {
            null
        }
    }

    /** Runs the worker's attempts and finishes the entry whatever their outcome. */
    private suspend fun runTransfer(
        key: String,
        entry: Entry,
        job: Job,
    ) {
        val answer =
            try {
                attemptTransfer(key, entry)
            } catch (e: Throwable) {
                finishTransfer(key, entry, null, job)
                throw e
            }
        finishTransfer(key, entry, answer, job)
    }

    private fun semaphoreFor(lane: Lane): Semaphore? =
        when (lane) {
            Lane.Inline -> null
            Lane.Manual -> manualPermits
            Lane.Auto -> autoPermits
        }

    /**
     * Keeps the registry bounded by dropping idle entries: no demand, no worker, no observers, not paused and not
     * waiting out a failure.
     */
    private fun trimLocked() {
        var excess = entries.size - MAX_TRACKED_PREFETCHES
        if (excess <= 0) return
        val now = nowMillis()
        val evictable = mutableListOf<String>()
        // Example: with 258 entries at most two are dropped, the first idle ones in iteration
        // order. If fewer are idle, the map stays above 256.
        entries.forEach { (key, entry) ->
            if (excess == 0) return@forEach
            val trackedProtection =
                entry.manual || entry.autoWithoutRoom || entry.autoRooms.isNotEmpty() ||
                    entry.awaiters.isNotEmpty() || entry.job != null || entry.observers != 0 ||
                    entry.pausedByUser || entry.lastFailure != null ||
                    entry.nextAttemptAtMs > now
            if (!trackedProtection) {
                evictable += key
                excess -= 1
            }
        }
        // Keys are removed after the iteration, since removing inside forEach would break it.
        evictable.forEach(entries::remove)
    }

    /**
     * Runs one transfer of [plan] and tells how it ended. The caller cap and the free-space floor are fixed for
     * the attempt: blocked callers alone cap the size, and only auto-only transfers keep the floor free.
     */
    private suspend fun runOneAttempt(
        key: String,
        plan: TransferPlan,
        entry: Entry,
    ): AttemptAnswer {
        val (callerCap, freeSpaceFloor) =
            synchronized(lock) { entry.callerCapLocked() to FREE_SPACE_FLOOR.takeIf { entry.isAutoOnly() } }
        var partSurvives = false
        return try {
            val file =
                downloader.download(
                    identity = key,
                    source = plan.source,
                    targetFile = plan.targetFile,
                    expectedSizeBytes = plan.declaredTotal,
                    maxSizeBytes = { callerCap ?: MAX_PREFETCH_BYTES },
                    freeSpaceMarginBytes = { freeSpaceFloor ?: 0L },
                    // Only a pause keeps the part of a cancelled transfer, and only one that can be resumed.
                    keepPartOnCancel = {
                        synchronized(lock) { entry.cancelDisposition is MediaDownloadState.Paused && entry.mayResume != false }
                    },
                    onRangeSupport = { works -> synchronized(lock) { entry.mayResume = works } },
                    onProgress = { bytes, total ->
                        synchronized(lock) {
                            // A pause or an invalidation already published the state the worker ends with.
                            if (entry.cancelDisposition == null) {
                                entry.foldAnnouncedTotalLocked(total)
                                entry.state.value = MediaDownloadState.Downloading(bytes, total ?: entry.declaredTotal)
                            }
                        }
                    },
                    onBytesReceived = { bytes ->
                        synchronized(lock) { if (entry.isAutoOnly()) budget.consumedBytes += bytes }
                    },
                    onPartFate = { survives -> partSurvives = survives },
                )
            AttemptAnswer(Result.success(CachedFile(file, file.length())), TransferOutcome.Published, callerCap, freeSpaceFloor, false)
        } catch (e: ClassifiedFailure) {
            (e.outcome as? TransferOutcome.Terminal)?.announcedTotal?.let { total ->
                synchronized(lock) { entry.foldAnnouncedTotalLocked(total) }
            }
            AttemptAnswer(Result.failure(e), e.outcome, callerCap, freeSpaceFloor, partSurvives)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AttemptAnswer(Result.failure(e), TransferOutcome.Terminal(TerminalKind.Protocol), callerCap, freeSpaceFloor, partSurvives)
        }
    }

    /** The size cap of a transfer that only blocked callers want: the largest of theirs, none if one has none. */
    private fun Entry.callerCapLocked(): Long? {
        if (manual || autoWithoutRoom || autoRooms.isNotEmpty() || awaiters.any { it.callerMaxBytes == null }) return null
        return awaiters.maxOfOrNull { it.callerMaxBytes ?: 0L }
    }

    /**
     * The download state of the request's media, for as long as it is collected; an observed entry stays in the
     * registry.
     */
    fun downloadState(request: MediaDownloadRequest): Flow<MediaDownloadState> =
        flow {
            val key = mediaCacheIdentity(request.source)
            val probed = withContext(Dispatchers.IO) { probeCache(key) }
            val entry =
                synchronized(lock) {
                    entries.getOrPut(key) { Entry() }.also { entry ->
                        entry.observers += 1
                        entry.resolveProbeLocked(probed)
                        trimLocked()
                    }
                }
            try {
                emitAll(entry.state)
            } finally {
                synchronized(lock) {
                    entry.observers -= 1
                    trimLocked()
                }
            }
        }

    private companion object {
        const val PREFETCH_CACHE_DIRECTORY = "temp/media/files"
        const val MAX_TRACKED_PREFETCHES = 256
        /**
         * 512 MiB, shared by all auto-only transfers.
         */
        const val MAX_AUTO_BUDGET_BYTES = 536_870_912L
        /**
         * 2 GiB, the cap on declared and announced sizes.
         */
        const val MAX_PREFETCH_BYTES = 2_147_483_648L
        const val FREE_SPACE_FLOOR = 2_147_483_648L
        /**
         * Counts failed online attempts of one transfer, the last one included.
         */
        const val EXPONENTIAL_ATTEMPTS = 3
        const val FIRST_BACKOFF_MS = 2_000L
        const val MAX_BACKOFF_MS = 60_000L
        const val NETWORK_RECHECK_MS = 30_000L
    }
}
