/*
 * Holds playback resume positions per key in an insertion-ordered map capped at 1024 keys, and
 * writes snapshots of that map to a file as tab-separated lines. Until the file has been loaded
 * and merged, saves and clears are recorded in a pending map, and lookups of keys that are not
 * pending report Unresolved. Writes and reads that fail are retried with doubling delays; a writer
 * that hits a failure re-signals itself through a conflated channel. After retire, or once pending
 * fills with tombstones, nothing more is written and memory alone answers.
 */
package io.element.android.libraries.playbackposition.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.playbackposition.api.PlaybackPositionEraser
import io.element.android.libraries.playbackposition.api.ResumePosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.maplibre.android.ModuleProviderImpl
import timber.log.Timber
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.times

/**
 * Keeps playback resume positions in memory and persists them to a file in the background.
 *
 * A storage problem never fails loudly: reads and writes that fail are logged and retried
 * with backoff, and a store that can no longer persist serves from memory.
 */
class DefaultPlaybackPositionStore(
    private val fileIo: LazyPositionFileIo,
    private val coroutineScope: CoroutineScope,
    dispatchers: CoroutineDispatchers,
    private val awaitReady: suspend () -> Unit,
) : PlaybackPositionEraser {

    // ---------- memory: the session's source of truth ----------

    @JvmField
    internal val lock = Any()
    /**
     * Iteration order is age order, oldest first, which is what eviction and the pending merge
     * rely on.
     */
    @JvmField
    internal val entries = LinkedHashMap<String, Long>()

    /**
     * Memory writes made before the file has been loaded, one slot per key; a
     * [Pending.Clear] is a tombstone for a cleared key.
     * Null once the file contents have been merged into [entries].
     */
    @JvmField
    internal var pending: LinkedHashMap<String, Pending>? = LinkedHashMap()
    /**
     * The owner that last acquired each key; release compares by identity.
     */
    @JvmField
    internal val owners = HashMap<String, ModuleProviderImpl>()

    // Bumped whenever the stored positions change.
    @JvmField
    internal val revision = MutableStateFlow(0L)

    internal sealed interface Pending {
        data class Save(val positionMillis: Long) : Pending
        data object Clear : Pending
    }

    // ---------- the writer ----------

    // Conflated "there is work" signal for the writer.
    @JvmField
    internal val signals = Channel<Unit>(Channel.CONFLATED)

    // Consecutive failed writes, driving the retry backoff.
    private var writeFailures = 0

    /**
     * Volatile, yet retire reads it inside the lock so the job it cancels matches the flags it
     * sets.
     */
    @Volatile
    private var writerJob: Job? = null

    @JvmField
    internal val started = AtomicBoolean(false)

    @JvmField
    internal var retired = false

    // Once set, nothing more is written to the file this session.
    @Volatile
    @JvmField
    internal var memoryOnly = false

    @Volatile
    @JvmField
    internal var rejectedKeyReported = false

    @Volatile
    @JvmField
    internal var unstartedSaveReported = false

    private val ioDispatcher = dispatchers.io

    /** Starts reading the file and, once it is merged, the writer; later calls do nothing. */
    fun start() {
        if (!started.compareAndSet(false, true)) return
        synchronized(lock) {
            if (retired) return
            writerJob = coroutineScope.launch(ioDispatcher) { loadThenWrite() }
        }
    }

    /**
     * Waits until the factory admits this store, merges the file into memory and then writes a
     * snapshot for every signal. A store that is not admitted, or whose file cannot be read,
     * serves from memory.
     */
    private suspend fun loadThenWrite() {
        val parsed = try {
            awaitReady()
            loadWithRetry()
        } catch (e: Exception) {
            coroutineContext.ensureActive()
            Timber.w(e, "Playback positions: the store was not admitted")
            null
        }
        val escalated = synchronized(lock) {
            if (retired) return
            mergeLocked(parsed ?: LinkedHashMap())
            if (parsed == null && !memoryOnly) {
                memoryOnly = true
                true
            } else {
                false
            }
        }
        if (escalated) reportMemoryOnly("the positions file could not be read")
        revision.update { it + 1 }
        for (signal in signals) writeOnce()
    }

    /** The saved position of [key]: Unresolved until the file is merged, unless [key] was saved or cleared meanwhile. */
    fun position(key: String): ResumePosition = synchronized(lock) { positionLocked(key) }

    /** Stops the writer after one last write of the merged positions; the store then serves from memory. */
    suspend fun close() {
        synchronized(lock) { writerJob }?.cancelAndJoin()
        if (synchronized(lock) { pending == null }) withContext(ioDispatcher) { writeOnce() }
        synchronized(lock) { memoryOnly = true }
    }

    /**
     * A key failing isResumeKey is dropped, with a warning only the first time; after retire no
     * owner is recorded.
     */
    fun acquire(key: String, owner: ModuleProviderImpl) {
        if (!isResumeKey(key)) {
            // Reported only once per session
            if (rejectedKeyReported) return
            rejectedKeyReported = true
            Timber.w("Playback positions: a call was dropped because it named no resume key, or no usable position")
            return
        }
        synchronized(lock) {
            if (!retired) owners[key] = owner
        }
    }

    /**
     * A stale release from an earlier owner leaves a newer owner's registration in place.
     */
    fun release(key: String, owner: ModuleProviderImpl) {
        synchronized(lock) {
            if (owners[key] === owner) owners.remove(key)
        }
    }

    /**
     * The writer is stopped and joined before the file is erased, so no snapshot can be written
     * after the erase.
     */
    override suspend fun erase() {
        retire()?.join()
        withContext(Dispatchers.IO) { fileIo.erase() }
    }

    /** Drops everything held in memory and stops the writer; returns the stopped writer, if any. */
    internal fun retire(): Job? {
        // Flags and maps change together under the lock, so writeOnce sees either the full state
        // or memoryOnly set.
        val job = synchronized(lock) {
            retired = true
            memoryOnly = true
            entries.clear()
            pending = LinkedHashMap()
            owners.clear()
            writerJob
        }
        // Cancelled outside the lock; the bumped revision tells observers the positions changed.
        job?.cancel()
        revision.update { it + 1 }
        return job
    }

    @JvmName("evictToCapacityLocked")
    internal fun evictToCapacityLocked() {
        // One oldest key is dropped per pass, so 1030 entries lose their six oldest keys.
        while (entries.size > 1024) {
            // Drops the oldest key
            val iterator = entries.keys.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }
    }

    /** Returns null when reading keeps failing after three attempts. */
    private suspend fun loadWithRetry(): LinkedHashMap<String, Long>? {
        // A missing file gives an empty map; failures wait 1s, then 2s, and the third failure
        // returns null.
        var attempt = 0
        while (true) {
            attempt++
            try {
                val text = fileIo.read() ?: return LinkedHashMap()
                return parsePositions(text)
            } catch (e: Exception) {
                // Cancellation is rethrown here instead of being retried.
                coroutineContext.ensureActive()
                if (attempt >= 3) {
                    Timber.w(e, "Playback positions: giving up on reading the store after $attempt attempts")
                    return null
                }
                delay(backoffFor(attempt))
            }
        }
    }

    /**
     * File contents are laid down first and pending slots override them: a file holding a=5 with a
     * pending save of a=9 ends with a=9 at the newest end, and a pending Clear of b removes b.
     */
    private fun mergeLocked(parsed: LinkedHashMap<String, Long>) {
        entries.clear()
        entries.putAll(parsed)
        val pending = pending
        if (pending != null) {
            for ((key, value) in pending) {
                when (value) {
                    is Pending.Save -> {
                        // Re-inserted so the key moves to the newest end
                        entries.remove(key)
                        entries[key] = value.positionMillis
                    }
                    Pending.Clear -> entries.remove(key)
                }
            }
        }
        // With pending null, positionLocked answers from entries from now on.
        this.pending = null
        evictToCapacityLocked()
    }

    /**
     * A pending slot wins over everything; without one, a key absent from pending is Unresolved
     * before the merge and Absent after it.
     */
    private fun positionLocked(key: String): ResumePosition {
        val pending = pending
        if (pending != null) {
            return when (val slot = pending[key]) {
                is Pending.Save -> ResumePosition.At(slot.positionMillis)
                Pending.Clear -> ResumePosition.Absent
                // The file has not been loaded yet
                null -> ResumePosition.Unresolved
            }
        }
        val position = entries[key] ?: return ResumePosition.Absent
        return ResumePosition.At(position)
    }

    /**
     * Keeps [pending] within its bound by dropping the oldest saves; when only tombstones are
     * left, switches the store to memory-only and returns true.
     */
    @JvmName("pruneOrEscalateLocked")
    internal fun pruneOrEscalateLocked(pending: LinkedHashMap<String, Pending>): Boolean {
        var escalated = false
        // The bound is 256 slots while the file is still in use and 1024 once in memory-only mode.
        while (pending.size > if (memoryOnly) 1024 else 256) {
            if (memoryOnly) {
                val iterator = pending.keys.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    iterator.remove()
                }
                continue
            }
            // Saves go before tombstones, since a dropped Clear would let the file's old value
            // come back at merge time.
            val oldestSave = pending.entries.firstOrNull { it.value is Pending.Save }?.key
            if (oldestSave != null) {
                pending.remove(oldestSave)
            } else if (!memoryOnly) {
                memoryOnly = true
                escalated = true
            }
        }
        return escalated
    }

    private suspend fun writeOnce() {
        // The copy is taken under the lock and written outside it, so file I/O never holds the
        // lock.
        val snapshot = synchronized(lock) {
            if (memoryOnly) null else entries.map { (key, position) -> key to position }
        } ?: return
        try {
            // Each entry becomes one line "key<TAB>position", oldest first, joined by newlines.
            fileIo.write(snapshot.joinToString("\n") { (key, position) -> "$key\t$position" })
            writeFailures = 0
        } catch (e: Exception) {
            coroutineContext.ensureActive()
            writeFailures++
            Timber.w(e, "Playback positions: a write failed, retrying")
            // After the backoff a single signal is queued; the conflated channel collapses repeats
            // into one.
            delay(backoffFor(writeFailures))
            signals.trySend(Unit)
        }
    }

    internal companion object {
        val BASE_BACKOFF = 1.seconds
        val MAX_BACKOFF = 5.minutes

        // 1s, 2s, 4s, ... capped at MAX_BACKOFF
        fun backoffFor(failures: Int): Duration =
            ((1 shl (failures - 1).coerceIn(0, 20)) * BASE_BACKOFF).coerceAtMost(MAX_BACKOFF)

        @JvmStatic
        fun reportMemoryOnly(reason: String) {
            Timber.w("Playback positions: serving from memory for the rest of this session because $reason")
        }
    }
}
