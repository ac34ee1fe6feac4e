package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.work.hash
import coil3.util.safeDelete
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * Creates [DefaultSessionPreferencesStore] instances for sessions.
 */
class DefaultSessionPreferencesStoreFactory(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val sessionStore: DatabaseSessionStore,
) {
    /**
     * A map to keep track of created stores. preferencesDataStore will throw an error if
     * you try to create more than one store with the same file name.
     */
    private val cache = ConcurrentHashMap<UserId, DefaultSessionPreferencesStore>()

    /**
     * User IDs whose session has been deleted. A session that is created again is taken out of it.
     */
    private val deleted = MutableStateFlow<Set<UserId>>(emptySet())

    /**
     * Serializes the deletion of a session against its re-creation.
     */
    private val deletionLock = Mutex()

    /**
     * Jobs of stores that have been retired, keyed by the user ID whose file they were writing,
     * until they complete. [awaitReadinessFor] waits for them.
     */
    private val retiring = ConcurrentHashMap<UserId, MutableSet<Job>>()

    /**
     * Completed once the startup sweep has finished; [awaitReadinessFor] waits for it when it is set.
     */
    @Volatile
    var sweepGate: CompletableDeferred<Unit>? = null

    val sessionListener: SessionListener = object : SessionListener {
        override suspend fun onSessionCreated(userId: String) {
            // Same lock as delete, so a deletion and a re-creation of one session never
            // interleave.
            deletionLock.withLock {
                val id = UserId(userId)
                deleted.update { it - id }
                // Returning null removes the entry, so the next get opens a fresh store.
                cache.computeIfPresent(id) { _, value ->
                    // A store left cleared by the deletion must not serve the new session.
                    if (value.cleared) {
                        retire(id, value)
                        null
                    } else {
                        value
                    }
                }
            }
        }

        override suspend fun onSessionDeleted(userId: String, wasTokenValid: Boolean) = delete(UserId(userId))
    }

    /**
     * Waits until [userId]'s preferences file can be read: the startup sweep has finished,
     * and no store retired for the same session is still running.
     * Returns `false` if a retired store for the same session is still running.
     */
    suspend fun awaitReadinessFor(userId: UserId): Boolean {
        // Each of the two waits gets 5 seconds of the 10 second budget.
        val timeout = READINESS_TIMEOUT / 2
        // The result is null both on timeout and when no gate is set; only an unfinished gate is
        // logged.
        if (withTimeoutOrNull(timeout) { sweepGate?.await() } == null) {
            if (sweepGate?.isCompleted == false) {
                Timber.w("Session preferences: the startup sweep did not finish, reading anyway")
            }
        }
        withTimeoutOrNull(timeout) {
            // A snapshot, because each job removes itself from the set when it completes.
            retiring[userId]?.toList()?.joinAll()
        }
        // Jobs still present after the timeout make this false.
        val isReady = retiring[userId].isNullOrEmpty()
        if (!isReady) {
            Timber.w("Session preferences: a predecessor still holds this session's file")
        }
        return isReady
    }

    /**
     * Deletes all preferences stored for the given [userId].
     */
    suspend fun delete(userId: UserId) {
        deletionLock.withLock {
            // Read before the suspending session check so that a store opened for this user
            // meanwhile can be told apart by identity in the compute below.
            val toClose = cache[userId]
            // The session may be back already, in which case its preferences are kept.
            if (isSignedInAgain(userId)) return
            deleted.update { it + userId }
            var toStop: DefaultSessionPreferencesStore? = null
            var replaced = false
            // Only the store seen before the check is cleared and dropped; a different one means
            // the session may have come back while the lock was held.
            cache.compute(userId) { _, value ->
                if (value != null && value !== toClose) {
                    // A store was opened after the check above: the session is checked again before removing it.
                    replaced = true
                    value
                } else {
                    value?.cleared = true
                    toStop = value
                    null
                }
            }
            if (replaced) {
                // If the session is back, the new store keeps serving it and the deletion mark is
                // undone.
                if (isSignedInAgain(userId)) {
                    deleted.update { it - userId }
                    return
                }
                toStop = cache.remove(userId)?.also { it.cleared = true }
            }
            // A store keeps its file open while it runs, so it has to stop before the file is removed.
            val stopped = withTimeoutOrNull(READINESS_TIMEOUT) {
                toStop?.storeJob?.cancelAndJoin()
                retiring[userId]?.toList()?.joinAll()
                Unit
            }
            if (stopped == null) {
                // A store that did not stop stays tracked in retiring, so awaitReadinessFor
                // reports false until it completes.
                toStop?.let { retire(userId, it) }
                Timber.w("Session preferences: a store would not stop, deleting its file anyway")
            }
            withContext(Dispatchers.IO) {
                // Same name derivation as sweep, which compares the first 16 characters of the
                // hash against STORE_FILE_NAME.
                context.preferencesDataStoreFile("session_${userId.value.hash().take(16)}_preferences").safeDelete()
            }
        }
    }

    fun get(userId: UserId, scope: CoroutineScope): DefaultSessionPreferencesStore {
        // compute is atomic per key, so two callers never create two stores on the same file.
        return cache.compute(userId) { key, value ->
            value ?: DefaultSessionPreferencesStore(context, key, scope)
        }!!
    }

    /**
     * Whether [userId] has an account logged in again: used to tell the deletion of a session apart from its re-creation.
     * When the session store cannot be read the answer is `false`.
     */
    private suspend fun isSignedInAgain(userId: UserId): Boolean {
        return try {
            sessionStore.getSession(userId.value)?.isTokenValid == true
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            Timber.w(cause, "Session preferences: cannot tell whether the session is back")
            // A false answer lets the deletion go ahead.
            false
        }
    }

    /**
     * Stops the store without deleting its file.
     */
    fun remove(userId: UserId) {
        cache.computeIfPresent(userId) { key, value ->
            retire(key, value)
            null
        }
    }

    /**
     * Stops [store] and keeps its job in [retiring] until it completes.
     */
    private fun retire(userId: UserId, store: DefaultSessionPreferencesStore) {
        store.cleared = true
        store.storeJob.cancel()
        val storeJob = store.storeJob
        // A concurrent set, because completion handlers may run on other threads.
        val jobs = retiring.computeIfAbsent(userId) { ConcurrentHashMap.newKeySet() }
        jobs.add(storeJob)
        // If the job has already completed, the handler runs at once and removes it again.
        storeJob.invokeOnCompletion { jobs.remove(storeJob) }
    }

    /**
     * Removes the preferences files that belong to no known session.
     * If the session store cannot be read the sweep is skipped.
     */
    suspend fun sweep() {
        val knownSessions = try {
            sessionStore.getAllSessions()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            Timber.w(cause, "Session preferences: cannot read the sessions, skipping the sweep")
            return
        }.map { session -> session.userId.hash().take(16) }.toSet()
        // The probe name only serves to find the directory holding the preferences files.
        val directory = context.preferencesDataStoreFile("session_${"@sweep:probe".hash().take(16)}_preferences").parentFile
            ?: return
        val leftovers = directory.listFiles { file -> STORE_FILE_NAME.matches(file.name) }.orEmpty()
            .filter { file ->
                val group = STORE_FILE_NAME.find(file.name)?.groupValues?.get(1)
                group !in knownSessions
            }
        if (leftovers.isEmpty()) return
        // Sessions are read again because one may have been added while the directory was listed.
        val currentSessions = try {
            sessionStore.getAllSessions()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            Timber.w(cause, "Session preferences: cannot re-read the sessions, skipping the sweep")
            return
        }.map { session -> session.userId.hash().take(16) }.toSet()
        // The sessions and the open stores are checked again, in case a session appeared while the files were listed.
        for (file in leftovers) {
            val group = STORE_FILE_NAME.find(file.name)?.groupValues?.get(1)
            // A cached store covers a session whose file is in use but which the session store
            // does not list.
            val cached = cache.keys.any { id -> id.value.hash().take(16) == group }
            if (group !in currentSessions && !cached) {
                file.safeDelete()
            }
        }
    }

    private companion object {
        /**
         * How long a deletion waits for a store to stop; [awaitReadinessFor] waits half of it for each step.
         */
        val READINESS_TIMEOUT = 10.seconds

        /**
         * Names of session preferences files and of their temporary files; group 1 is the hashed user ID.
         */
        val STORE_FILE_NAME = Regex("^session_([0-9a-f]{16})_preferences\\.preferences_pb(\\.tmp)?$")
    }
}
