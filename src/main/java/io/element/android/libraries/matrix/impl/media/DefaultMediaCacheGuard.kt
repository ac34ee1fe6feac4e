/*
 * Coordinates a media cache directory on disk through four pieces: per-identity download locks,
 * retention marks that keep a file from being deleted, a lazily built index of part files, and a
 * generation counter that each wipe increases. A writer reads currentGeneration first and later
 * creates files inside publishing. publishing runs the action only if no wipe happened since that
 * read and the directory tree exists. wipe renames the temp tree aside, rebuilds the
 * subdirectories, clears retention marks and drops the index, then deletes the renamed tree
 * outside every lock.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.matrix.api.media.RetentionMark
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.util.UUID

class DefaultMediaCacheGuard(
    private val mediaCacheDirectory: File,
) : MediaCacheGuard {
    /**
     * This is one of WIPE_SUBDIRECTORIES, so wipe rebuilds it, and withPartIndex scans it to build
     * the index.
     */
    private val partsDirectory = File(mediaCacheDirectory, "temp/media")

    private val indexMutex = Mutex()
    /**
     * Null means the index is not built yet or was dropped by wipe, so the next withPartIndex call
     * rescans the directory.
     */
    private var partIndex: MutableMap<String, File>? = null

    private val stateMutex = Mutex()
    private val mutableWipes = MutableStateFlow(0L)
    private val mutableAvailable = MutableStateFlow(true)

    /**
     * Guarded by its own monitor rather than a Mutex because retain and release are not
     * suspending.
     */
    private val retained = mutableMapOf<String, MutableSet<RetentionMark>>()
    private val downloadLocksGuard = Mutex()
    private val downloadLocks = mutableMapOf<String, DownloadLock>()

    override val wipes = mutableWipes.asStateFlow()
    override val available = mutableAvailable.asStateFlow()

    /**
     * users counts callers that hold or wait on this mutex; releaseLock removes the map entry when
     * it reaches zero.
     */
    private class DownloadLock {
        val mutex = Mutex()
        var users = 0
    }

    override suspend fun currentGeneration(): Long {
        return stateMutex.withLock { mutableWipes.value }
    }

    override suspend fun <T> publishing(generation: Long, action: () -> T): T? {
        return stateMutex.withLock {
            // Example: a writer reads generation 3, a wipe raises it to 4, and publishing(3)
            // returns null without running action.
            if (mutableWipes.value != generation) return@withLock null

            if (mutableAvailable.value.not()) {
                // The tree could not be rebuilt after the last wipe, retry before any file is created again.
                if (
                    recreateSubdirectories().not()
                ) {
                    return@withLock null
                }
                mutableAvailable.value = true
            }
            action()
        }
    }

    override suspend fun <T> withWriteLock(
        identity: String,
        action: suspend () -> T,
    ): T {
        val lock = downloadLocksGuard.withLock {
            // The count rises under the guard before waiting on the mutex, so another caller's
            // releaseLock cannot remove an entry that someone is still waiting on.
            downloadLocks.getOrPut(identity) { DownloadLock() }.also { it.users++ }
        }
        try {
            return lock.mutex.withLock {
                action()
            }
        } finally {
            releaseLock(identity, lock)
        }
    }

    override suspend fun deleteIfUnclaimed(identity: String, location: File): Boolean {
        val lock = downloadLocksGuard.withLock {
            downloadLocks.getOrPut(identity) { DownloadLock() }.also { it.users++ }
        }
        try {
            // If a writer holds this identity, the call returns false at once instead of waiting.
            if (lock.mutex.tryLock().not()) {
                return false
            }
            return try {
                val deleted = synchronized(retained) {
                    if (retained.containsKey(identity)) {
                        false
                    } else {
                        // A file that is already missing counts as deleted.
                        location.delete() || !location.exists()
                    }
                }
                if (deleted) {
                    // The entry is removed only while it still points at this location, so a newer
                    // part file for the same identity stays indexed.
                    withPartIndex { index ->
                        if (index[identity] == location) index.remove(identity)
                    }
                }
                deleted
            } finally {
                lock.mutex.unlock()
            }
        } finally {
            releaseLock(identity, lock)
        }
    }

    override suspend fun discardPart(identity: String, location: File): Boolean {
        return withPartIndex { index ->
            val deleted = location.delete() || !location.exists()
            if (deleted && index[identity] == location) {
                index.remove(identity)
            }
            deleted
        }
    }

    override fun retain(identity: String): RetentionMark {
        return synchronized(retained) {
            RetentionMark().also { mark ->
                retained.getOrPut(identity) { mutableSetOf() }.add(mark)
            }
        }
    }

    override fun release(identity: String, mark: RetentionMark) {
        synchronized(retained) {
            retained[identity]?.let { marks ->
                marks.remove(mark)
                // Empty sets are dropped so that containsKey in deleteIfUnclaimed sees only live
                // marks.
                if (marks.isEmpty()) retained.remove(identity)
            }
        }
    }

    override suspend fun wipe() {
        // Rename the whole tree first, the heavy removal happens after the locks on the detached tree.
        var detachedTree: File? = null
        stateMutex.withLock {
            // Raising the generation first makes every later publishing call with an older
            // generation return null.
            mutableWipes.value += 1L
            val tree = File(mediaCacheDirectory, "temp")
            if (tree.exists()) {
                // The random suffix keeps repeated wipes from colliding, and the prefix is what
                // reapOrphanedWipeRoots looks for.
                val graveyard = File(mediaCacheDirectory, "temp-wipe-${UUID.randomUUID()}")
                if (tree.renameTo(graveyard)) {
                    detachedTree = graveyard
                } else {
                    // The old contents stay in place, but the generation has still increased and
                    // the retention marks are still cleared below.
                    Timber.w("Failed to detach the media cache tree, leaving the previous contents in place")
                }
            }
            val rebuilt = recreateSubdirectories()
            if (rebuilt.not()) {
                Timber.w("Failed to rebuild the media cache tree, marking the media cache unavailable")
            }
            mutableAvailable.value = rebuilt
            synchronized(retained) {
                // A mark handed out before the wipe finds no entry when it is released later, so
                // release does nothing.
                retained.clear()
            }
        }
        indexMutex.withLock {
            // indexMutex is taken only after stateMutex is released, so the two locks are never
            // nested here.
            partIndex = null
        }
        // The slow recursive delete runs outside all locks, so new downloads are not blocked
        // behind it.
        if (detachedTree != null && detachedTree!!.deleteRecursively().not()) {
            Timber.w("Failed to delete a detached media cache tree")
        }
    }

    /**
     * Removes trees named by wipe that were never deleted, for example when the process stopped
     * before deleteRecursively ran.
     */
    override fun reapOrphanedWipeRoots() {
        mediaCacheDirectory
            .listFiles { _, name -> name.startsWith("temp-wipe-") }
            .orEmpty()
            .forEach { directory ->
                if (directory.deleteRecursively().not()) {
                    Timber.w("Failed to reap an orphaned media cache wipe root")
                }
            }
    }

    /**
     * Builds the media cache subdirectories at their persistent locations.
     *
     * @return true if every subdirectory could be created, false if at least one creation failed.
     */
    private fun recreateSubdirectories(): Boolean {
        return WIPE_SUBDIRECTORIES
            .map { relativeLocation ->
                val directory = File(mediaCacheDirectory, relativeLocation)
                // An existing directory counts as success, and map runs before all, so every
                // directory is attempted even after one fails.
                directory.isDirectory || directory.mkdirs()
            }.all { it }
    }

    private suspend fun releaseLock(identity: String, lock: DownloadLock) {
        // NonCancellable ensures the count is decremented even when the caller was cancelled;
        // otherwise the entry would never be removed.
        withContext(NonCancellable) {
            downloadLocksGuard.withLock {
                lock.users--
                if (lock.users == 0 && downloadLocks[identity] === lock) {
                    downloadLocks.remove(identity)
                }
            }
        }
    }

    override suspend fun withPartIndex(mediaId: String): File? = withPartIndex { index -> index[mediaId] }

    internal suspend fun <T> withPartIndex(
        action: (MutableMap<String, File>) -> T,
    ) = indexMutex.withLock {
        var index = partIndex
        if (index == null) {
            index = mutableMapOf()
            // Names that parsePartName rejects are skipped; if two files give the same identity,
            // the one listed later wins.
            partsDirectory.listFiles().orEmpty().forEach { file ->
                MediaCacheGuard.parsePartName(file.name)?.identity?.let { identity ->
                    index[identity] = file
                }
            }
            partIndex = index
        }
        action(index)
    }

    private companion object {
        /**
         * The subdirectories persisted across wipes, relative to [mediaCacheDirectory].
         */
        val WIPE_SUBDIRECTORIES = listOf(
            "temp/media",
            "temp/voice",
        )
    }
}
