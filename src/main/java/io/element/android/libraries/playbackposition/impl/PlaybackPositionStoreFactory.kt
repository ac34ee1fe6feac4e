/*
 * Tracks per-account playback-position state under a hashed account key and coordinates erasing
 * each account's position file with admitting new store incarnations. An erase reserves a
 * numbered, lazily started cleanup task that runs only after the account's previous cleanup, then
 * starts and arms it and waits a bounded time for it. An admission in awaitReadiness waits out
 * pending cleanups, then prepares recovery under the account's metadata mutex and checks that
 * nothing changed meanwhile. The accounts map and slot fields are guarded by lock. Marker commits
 * go through a per-account markerLock, so work tied to an older generation cannot commit once a
 * newer generation is armed.
 */
package io.element.android.libraries.playbackposition.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.playbackposition.api.PlaybackPositionEraser
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import kotlin.time.Duration.Companion.seconds

/**
 * Keeps one playback-position account slot per account hash and serializes the cleanup of
 * each account's position file.
 */
class PlaybackPositionStoreFactory(
    private val ioFactory: (File) -> PositionFileIo = ::DefaultPositionFileIo,
    private val dispatchers: CoroutineDispatchers,
    private val directory: File,
    private val fileOperations: DefaultPositionFileOperations,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Lateinit fields are set once in accountLocked; current, cleanup, needsErase and retired are
     * read and written under lock, highestArmedGeneration under markerLock.
     */
    internal class Account {
        lateinit var file: File
        lateinit var recovery: PositionFileRecovery
        lateinit var metadataMutex: Mutex
        lateinit var markerLock: Any
        lateinit var retired: MutableSet<String>
        /**
         * Becomes null when the current incarnation (or an unowned slot) is erased.
         */
        var current: Entry? = null
        var cleanup: Cleanup? = null
        /**
         * Set whenever a cleanup is reserved and cleared only by a successful prepare of the
         * still-current entry, so the next prepare is told to erase.
         */
        var needsErase = false

        /** Highest cleanup generation that has been armed. */
        var highestArmedGeneration: Long = 0L
    }

    internal class Entry {
        lateinit var incarnation: String
        lateinit var store: DefaultPlaybackPositionStore
        /**
         * Becomes true only if prepare succeeded while this entry stayed current and no newer
         * cleanup was reserved.
         */
        var admitted = false
    }

    internal class Cleanup {
        lateinit var owner: Account
        lateinit var task: Deferred<Unit>
        lateinit var done: CompletableDeferred<Unit>

        // Store displaced by this cleanup, retired before the task starts.
        var store: DefaultPlaybackPositionStore? = null
        /**
         * One more than the previous cleanup's generation, starting at 1: the third reservation
         * for an account gets 3.
         */
        var generation: Long = 0L
        /**
         * Checked and set under markerLock so arm records a cleanup's generation only once.
         */
        var started = false
    }

    internal val lock = Any()
    private val accounts = linkedMapOf<String, Account>()

    /** When set, admissions wait for it to complete before proceeding. */
    @Volatile
    internal var sweepGate: CompletableDeferred<Unit>? = null

    private enum class Admission { RETIRED, WAIT, READY }

    /** Returns the slot for an already hashed account, creating it on first use. Caller holds [lock]. */
    internal fun accountLocked(accountHash: String): Account = accounts.getOrPut(accountHash) {
        val file = File(directory, "session_$accountHash.positions")
        Account().apply {
            this.file = file
            recovery = PositionFileRecovery(
                file = file,
                fileOperations = fileOperations,
                directory = requireNotNull(file.absoluteFile.parentFile),
                ownerFile = ownerFileFor(file),
                erasingFile = File(file.parentFile, ".erasing_" + requireNotNull(positionFileAccountHash(file.name))),
            )
            metadataMutex = Mutex()
            markerLock = Any()
            retired = LinkedHashSet()
        }
    }

    /**
     * Waits for any pending cleanup of [account], then prepares recovery for [entry] under the
     * metadata lock. Returns false once [entry] is no longer the current one.
     */
    private suspend fun awaitReadiness(account: Account, entry: Entry): Boolean {
        sweepGate?.await()
        while (true) {
            // Snapshot the pending cleanup under lock, bailing out as soon as this entry is
            // replaced.
            val cleanup = synchronized(lock) {
                if (account.current !== entry) return false
                account.cleanup
            }
            // Joined outside metadataMutex, because the cleanup task itself takes that mutex and
            // joining while holding it would never finish.
            cleanup?.task?.join()
            val admitted: Boolean? = account.metadataMutex.withLock {
                val admission = synchronized(lock) {
                    when {
                        account.current !== entry -> Admission.RETIRED
                        account.cleanup !== cleanup -> Admission.WAIT
                        else -> Admission.READY
                    }
                }
                when (admission) {
                    Admission.RETIRED -> false
                    // A newer cleanup was reserved meanwhile; wait for it on the next pass.
                    Admission.WAIT -> null
                    Admission.READY -> {
                        val needsErase = synchronized(lock) { account.needsErase }
                        val noneRetired = synchronized(lock) { account.retired.isEmpty() }
                        // The commit callback uses the snapshot generation, or 0 with none: if
                        // generation 2 was seen but 3 is armed before commit, commitMarker returns
                        // false.
                        val prepared = account.recovery.prepare(entry.incarnation, needsErase, !noneRetired) { commit: () -> Boolean ->
                            commitMarker(account, cleanup?.generation ?: 0L, commit)
                        }
                        // Rechecked because erase changes current and cleanup under lock alone, so
                        // it can run while prepare is in progress.
                        synchronized(lock) {
                            when {
                                account.current !== entry -> false
                                account.cleanup !== cleanup -> null
                                else -> {
                                    entry.admitted = prepared
                                    if (prepared) account.needsErase = false
                                    prepared
                                }
                            }
                        }
                    }
                }
            }
            // A null result loops back to wait for the newly reserved cleanup.
            if (admitted != null) return admitted
        }
    }

    /**
     * The store of [sessionId]'s login [incarnation] (its session path), started on creation. The
     * same login gets the same store back; a new login of the account displaces the previous
     * one, which is retired, and reads the file only once awaitReadiness admits it.
     */
    fun create(sessionId: String, incarnation: String): DefaultPlaybackPositionStore {
        val entry = Entry()
        val displaced = synchronized(lock) {
            val account = accountLocked(hashedForFileName(sessionId))
            val current = account.current
            if (current != null && current.incarnation == incarnation) return current.store
            entry.incarnation = incarnation
            entry.store = DefaultPlaybackPositionStore(
                fileIo = LazyPositionFileIo { ioFactory(account.file) },
                coroutineScope = coroutineScope,
                dispatchers = dispatchers,
                awaitReady = { check(awaitReadiness(account, entry)) { "this login's positions were erased" } },
            )
            if (current != null) account.retired.add(current.incarnation)
            account.current = entry
            current?.store
        }
        displaced?.retire()
        entry.store.start()
        return entry.store
    }

    fun eraserFor(sessionId: String, incarnation: String): PlaybackPositionEraser = object : PlaybackPositionEraser {
        override suspend fun erase() {
            // Passing true keeps the erased current incarnation out of retired.
            erase(sessionId, incarnation, failClosedOnPriorityTimeout = true)
        }
    }

    internal suspend fun erase(sessionId: String, incarnation: String, failClosedOnPriorityTimeout: Boolean) {
        val cleanup: Cleanup?
        synchronized(lock) {
            val account = accountLocked(hashedForFileName(sessionId))
            val entry = account.current
            cleanup = when {
                // A superseded incarnation is retired; it only needs its own cleanup if it was never admitted.
                entry != null && entry.incarnation != incarnation -> {
                    if (account.retired.add(incarnation) && !entry.admitted) reserveCleanupLocked(account, null)
                    else account.cleanup
                }

                // Already retired: just wait for whatever cleanup is pending.
                account.retired.contains(incarnation) -> account.cleanup

                else -> {
                    // Reached when the incarnation matches the current entry or no entry is
                    // current.
                    if (!failClosedOnPriorityTimeout) account.retired.add(incarnation)
                    account.current = null
                    reserveCleanupLocked(account, entry?.store)
                }
            }
        }
        // Null means no cleanup is pending, so there is nothing to start or wait for.
        if (cleanup == null) return
        startCleanup(cleanup)
        // Caller cancellation must not interrupt the owned erase.
        withContext(NonCancellable) {
            arm(cleanup)
            // On timeout this returns without error while the task keeps running in
            // coroutineScope.
            withTimeoutOrNull(CLEANUP_WAIT) { cleanup.task.join() }
        }
    }

    /** Runs [commit] only if no newer cleanup generation than [generation] has been armed. */
    private fun commitMarker(account: Account, generation: Long, commit: () -> Boolean): Boolean {
        return synchronized(account.markerLock) {
            // Strictly greater, so work holding the highest armed generation itself may still
            // commit.
            if (account.highestArmedGeneration > generation) false else commit()
        }
    }

    /**
     * Reserves the next cleanup generation for [account], retiring [displaced] when it starts.
     * The task is lazy and runs after the previous cleanup. Caller holds [lock].
     */
    internal fun reserveCleanupLocked(account: Account, displaced: DefaultPlaybackPositionStore?): Cleanup {
        val previous = account.cleanup
        val generation = (previous?.generation ?: 0L) + 1L
        val cleanup = Cleanup().apply {
            owner = account
            store = displaced
            this.generation = generation
            done = CompletableDeferred()
        }
        // Lazy, so nothing runs until startCleanup; it runs on Dispatchers.IO rather than the
        // injected dispatchers.
        cleanup.task = coroutineScope.async<Unit>(Dispatchers.IO, CoroutineStart.LAZY) {
            // Runs after the previous cleanup (so cleanups of an account follow their generations) and erases under
            // the metadata mutex, so erasing never overlaps a prepare in awaitReadiness.
            eraseAccount(cleanup, previous, displaced, account)
        }
        // Replacing the slot's cleanup makes an in-flight awaitReadiness answer WAIT and retry.
        account.cleanup = cleanup
        account.needsErase = true
        return cleanup
    }

    internal companion object {
        /**
         * Upper bound erase waits for its cleanup task to finish.
         */
        private val CLEANUP_WAIT = 10.seconds

        /** Marks [cleanup] as armed once, raising the account's highest armed generation. */
        internal fun arm(cleanup: Cleanup) {
            // A second arm of the same cleanup returns here.
            if (cleanup.done.isCompleted) return
            val account = cleanup.owner
            synchronized(account.markerLock) {
                if (!cleanup.started) {
                    // maxOf keeps the value monotonic: arming 3 and then 2 leaves 3.
                    account.highestArmedGeneration = maxOf(account.highestArmedGeneration, cleanup.generation)
                    account.recovery.arm()
                    cleanup.started = true
                }
            }
            cleanup.done.complete(Unit)
        }

        internal fun startCleanup(cleanup: Cleanup) {
            // The displaced store is retired before its cleanup task can run.
            cleanup.store?.retire()
            cleanup.task.start()
        }
    }
}
