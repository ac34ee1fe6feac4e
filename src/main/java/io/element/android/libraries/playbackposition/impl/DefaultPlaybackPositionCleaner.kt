package io.element.android.libraries.playbackposition.impl

import android.content.Context
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.util.concurrent.CancellationException

internal class DefaultPlaybackPositionCleaner(
    private val context: Context,
    private val storeFactory: PlaybackPositionStoreFactory,
    private val sessionStore: DatabaseSessionStore,
    private val coroutineScope: CoroutineScope,
    sessionObserver: SessionObserver,
) {
    private suspend fun deleteFor(identity: SessionLifecycleIdentity) {
        try {
            storeFactory.erase(identity.userId, identity.sessionPath, failClosedOnPriorityTimeout = false)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            Timber.w("Playback positions: a signed-out login's positions could not be removed")
        }
    }

    init {
        sessionObserver.addListener(object : SessionListener {
            override suspend fun onSessionDeleted(identity: SessionLifecycleIdentity, wasLastSession: Boolean) {
                deleteFor(identity)
            }

            override suspend fun onSessionReplaced(identity: SessionLifecycleIdentity) {
                deleteFor(identity)
            }
        })
        // Stores wait for the sweep before they read their files.
        val sweepGate = CompletableDeferred<Unit>()
        storeFactory.sweepGate = sweepGate
        coroutineScope.launch {
            try {
                sweep()
            } catch (_: Exception) {
                /* Best effort only: the next launch redoes the sweep. */
                Timber.w("Playback positions: the leftover sweep did not complete")
            } finally {
                sweepGate.complete(Unit)
            }
        }
    }

    /**
     * Finishes what a killed process left behind.
     *
     * First the interrupted removals: every account named by an `.erasing_`
     * file is wiped again. Then the positions of accounts without a valid
     * session are removed. Session storage is read before the directory is
     * listed again, and it is read once more before anything is removed.
     * A failure to read either one abandons the sweep and keeps the data.
     */
    private suspend fun sweep() {
        /* Wipe under the cleanup gate and await completion: a running
         * cleanup is reused, otherwise a new one is reserved. */
        val files = knownFiles() ?: return
        // distinct() wipes each account once, even when several `.erasing_` files name the same
        // hash.
        for (hash in files.filter { it.first.startsWith(".erasing_") }.map { it.second }.distinct()) {
            // The lookup and the reservation share one lock hold, so two callers cannot each
            // reserve a cleanup for the same account.
            val cleanup = synchronized(storeFactory.lock) {
                val account = storeFactory.accountLocked(hash)
                account.cleanup?.takeUnless { it.task.isCompleted }
                    ?: storeFactory.reserveCleanupLocked(account, null)
            }
            PlaybackPositionStoreFactory.startCleanup(cleanup)
            // Joining makes every interrupted removal finish before session storage is read.
            cleanup.task.join()
        }
        val before = sessions() ?: return
        val validBefore = before.filter { it.isTokenValid }.map { it.userId.hashedForFileName() }.toSet()
        // The files are listed again, after the sessions have been read.
        val knownNow = knownFiles() ?: return
        // Every hash with files, plus hashes of invalid sessions, minus hashes with a valid
        // session in the first read. Example: files for A and B, A valid, C invalid, gives {B, C}.
        val leftovers = knownNow.map { it.second }.toSet() +
            before.filter { !it.isTokenValid }.map { it.userId.hashedForFileName() } -
            validBefore
        // Nothing to remove, so the second session read is skipped.
        if (leftovers.isEmpty()) return
        val after = sessions() ?: return
        val validAfter = after.filter { it.isTokenValid }.map { it.userId.hashedForFileName() }.toSet()
        // Invalid sessions from both reads count, so a session that became invalid between reads
        // is also retired.
        val invalidByAccount = (before + after).filter { !it.isTokenValid }.groupBy { it.userId.hashedForFileName() }
        // Accounts with an invalid session are visited even when another of their sessions is
        // valid, so those paths are retired.
        for (hash in leftovers + invalidByAccount.keys) {
            val paths = invalidByAccount[hash].orEmpty().map { it.sessionPath }.toSet()
            val cleanup = synchronized(storeFactory.lock) {
                val account = storeFactory.accountLocked(hash)
                // Invalid paths are recorded as retired even when the store itself is kept.
                account.retired.addAll(paths)
                val current = account.current
                /* An open incarnation is kept unless its session path is invalid;
                 * without one, the account's valid session record keeps it. */
                val keep = if (current != null) current.incarnation !in paths else hash in validAfter
                if (keep) {
                    null
                } else {
                    if (current != null) {
                        account.retired.add(current.incarnation)
                    }
                    // current is cleared under the same lock that reserves the cleanup, which
                    // receives the open store.
                    account.current = null
                    storeFactory.reserveCleanupLocked(account, current?.store)
                }
            }
            // A null cleanup means the account was kept.
            if (cleanup != null) {
                PlaybackPositionStoreFactory.startCleanup(cleanup)
                cleanup.task.join()
            }
        }
    }

    /**
     * The files found in the store directory, paired with their account hash.
     * Names that do not parse are ignored. A missing directory counts as
     * empty; any other failure reports null so the caller abandons the whole
     * sweep, never a partial result that looks complete.
     */
    private fun knownFiles(): List<Pair<String, String>>? {
        return try {
            val dir = File(context.filesDir, "playback_positions")
            // No directory yet means nothing was ever stored.
            if (!dir.exists()) return emptyList()
            // listFiles() returns null on an I/O error, which abandons the sweep.
            val paths = dir.listFiles() ?: return null
            paths.mapNotNull { path ->
                path.name.positionFileAccountHash()?.let { path.name to it }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            Timber.w("Playback positions: cannot inspect the directory, skipping the sweep")
            null
        }
    }

    private suspend fun sessions(): List<SessionData>? {
        return try {
            sessionStore.getAllSessions()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            Timber.w("Playback positions: cannot read sessions, skipping the sweep")
            null
        }
    }
}
