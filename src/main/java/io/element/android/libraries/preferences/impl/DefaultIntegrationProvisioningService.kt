/*
 * Tracks whether integration provisioning is enabled in the user's Matrix account data and exposes
 * it as a StateFlow for display and editing. refresh reads the account data through the Rust
 * client, decodes it and passes it through reconcile, which keeps a just-saved value visible until
 * sync echoes it. setEnabled writes a new value in a background coroutine and records an
 * Acknowledgement for that reconciliation. Both hold the same Mutex, so a read and a write never
 * overlap; setEnabled takes it with tryLock and releases it only when its coroutine ends. client
 * and sessionCoroutineScope must be assigned before either is called.
 */
package io.element.android.libraries.preferences.impl

import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.api.IntegrationProvisioningError
import io.element.android.libraries.preferences.api.IntegrationProvisioningNotSyncedException
import io.element.android.libraries.preferences.api.IntegrationProvisioningState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

class DefaultIntegrationProvisioningService {
    /**
     * Guards all cache fields; held for the whole of refresh, and from setEnabled's tryLock until
     * its launched save finishes.
     */
    private val mutex = Mutex()

    lateinit var client: RustMatrixClient

    /** Last Rust-confirmed account-data value. `null` means the preference is absent. */
    private var cachedContent: JsonObject? = null

    /** Last requested value, retained until sync proves or disproves the write. */
    private var acknowledgement: Acknowledgement? = null

    /** Displayed value after reconciling the confirmed value with unsynced writes. */
    private var confirmedContent: JsonObject? = null

    /** Value of the last save that failed, `null` if none failed. */
    private var failedTarget: Boolean? = null

    /**
     * Starts with enabled = null, which setEnabled treats as unread, so no save is possible until
     * a refresh yields a value.
     */
    private val mutableState = MutableStateFlow(
        IntegrationProvisioningState(enabled = null, isLoading = false, isSaving = false, error = null)
    )
    val state: StateFlow<IntegrationProvisioningState> = mutableState.asStateFlow()

    lateinit var sessionCoroutineScope: CoroutineScope

    /** Throws if the caller or the Matrix session has been cancelled. */
    private suspend fun ensureSessionActive() {
        currentCoroutineContext().ensureActive()
        // Checking the session scope as well as the caller's context stops a launched save once
        // the session ends; a shutting-down client is turned into a cancellation so callers take
        // the cancellation path.
        sessionCoroutineScope.coroutineContext.ensureActive()
        if (client.isShuttingDown) {
            throw CancellationException("Matrix session is shutting down")
        }
    }

    private fun isSessionActive(): Boolean {
        return sessionCoroutineScope.isActive && !client.isShuttingDown
    }

    /**
     * Keeps the acknowledged value while sync still reports the value from before the write,
     * and fails once that has lasted for [ACKNOWLEDGEMENT_LIFETIME].
     */
    private fun reconcile(content: JsonObject?): JsonObject? {
        val acknowledgement = this.acknowledgement ?: return content
        // The read is stale when it still equals the cache from before the write and not the
        // written value. Example: cache A, write B; a refresh at 10s reading A returns B, one at
        // 60s reading A throws, and a read of B or any third value C clears the acknowledgement
        // and is returned as is.
        if (content != acknowledgement.content && content == acknowledgement.previousCache) {
            if (acknowledgement.created.elapsedNow() >= ACKNOWLEDGEMENT_LIFETIME) {
                this.acknowledgement = null
                throw AwaitingSyncException("Integration preference is waiting for sync")
            }
            return acknowledgement.content
        }
        this.acknowledgement = null
        return content
    }

    /**
     * Refreshes the preference from Rust account data.
     */
    suspend fun refresh(): Result<Boolean?> = mutex.withLock {
        ensureSessionActive()
        mutableState.value = state.value.copy(
            isLoading = true,
            error = null,
        )
        try {
            val result = try {
                // Captured before the read so that a null result counts as an absent preference
                // only if initial sync had already finished at that point.
                val wasInitialSyncComplete = client.roomListService.isInitialSyncDone
                val json = client.getAccountData(INTEGRATION_PROVISIONING_TYPE).getOrThrow()
                // Stops before the cache is touched if the session ended during the read.
                ensureSessionActive()
                if (json == null && !wasInitialSyncComplete) {
                    throw IntegrationProvisioningNotSyncedException("Integration preference is unavailable before initial sync")
                }
                val content = json?.let(::decodeIntegrationPreference)
                cachedContent = content
                confirmedContent = reconcile(content)
                Result.success(confirmedContent.integrationEnabled())
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Result.failure(exception)
            }
            ensureSessionActive()
            val error = when (result.exceptionOrNull()) {
                null -> null
                is AwaitingSyncException -> IntegrationProvisioningError.Sync
                is IntegrationProvisioningNotSyncedException -> IntegrationProvisioningError.Sync
                else -> IntegrationProvisioningError.Read
            }
            if (error != null) {
                Timber.w("Integration preference read failed (%s)", error)
            }
            // On failure, or when no value is derived, the previously displayed enabled value is
            // kept while the error is shown.
            mutableState.value = state.value.copy(
                enabled = result.getOrNull() ?: state.value.enabled,
                isLoading = false,
                error = error,
            )
            result
        } catch (exception: CancellationException) {
            // Only a cancelled caller on a live session leaves a Read error; if the session itself
            // ended, the state is left untouched.
            if (isSessionActive()) {
                mutableState.value = state.value.copy(
                    isLoading = false,
                    error = IntegrationProvisioningError.Read,
                )
            }
            throw exception
        }
    }

    /**
     * Saves [enabled] in the background, unless the state is loading, saving, unread or unsynced,
     * or already has that value.
     */
    fun setEnabled(enabled: Boolean) {
        // tryLock instead of withLock keeps this non-suspending: a request that arrives during a
        // refresh or another save is dropped, not queued.
        if (!isSessionActive() || !mutex.tryLock()) return
        val currentState = state.value
        val isBusy = currentState.isLoading || currentState.isSaving || currentState.enabled == null
        // A Read or Sync error blocks saving until a refresh clears it, while a Save error does
        // not, so the user can retry.
        val isUnsynced = currentState.error == IntegrationProvisioningError.Read ||
            currentState.error == IntegrationProvisioningError.Sync
        if (isBusy || isUnsynced || currentState.enabled == enabled) {
            // Every early return after tryLock must unlock here; past this point the lock is
            // released only by the coroutine's finally block.
            mutex.unlock()
            return
        }
        mutableState.value = currentState.copy(
            isSaving = true,
            error = null,
        )
        // UNDISPATCHED runs the body at once up to its first suspension, so the try/finally that
        // frees the mutex is entered before setEnabled returns.
        sessionCoroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                // Captured before the write so reconcile can tell a stale echo of the old value
                // from a later change.
                val previousCache = cachedContent
                val content = confirmedContent.withIntegrationEnabled(enabled)
                ensureSessionActive()
                client.setAccountData(INTEGRATION_PROVISIONING_TYPE, content.toString()).getOrThrow()
                ensureSessionActive()
                // The timestamp is taken only after the write succeeds, so
                // ACKNOWLEDGEMENT_LIFETIME counts from the confirmed write.
                acknowledgement = Acknowledgement(previousCache, content, TimeSource.Monotonic.markNow())
                confirmedContent = content
                failedTarget = null
                mutableState.value = state.value.copy(
                    enabled = enabled,
                    isSaving = false,
                )
            } catch (exception: CancellationException) {
                // A cancellation on a live session reports a Save error; after shutdown the state
                // is left as it is.
                if (isSessionActive()) {
                    mutableState.value = currentState.copy(error = IntegrationProvisioningError.Save)
                }
                throw exception
            } catch (exception: Exception) {
                // Remembers which value failed to save; the next successful save clears it.
                failedTarget = enabled
                // Restoring the snapshot taken before the save clears isSaving and reports a Save
                // error.
                mutableState.value = currentState.copy(error = IntegrationProvisioningError.Save)
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * One pending write: the confirmed cache before it, the JSON written, and when the write
     * succeeded.
     */
    private data class Acknowledgement(
        val previousCache: JsonObject?,
        val content: JsonObject,
        val created: TimeSource.Monotonic.ValueTimeMark,
    )

    /**
     * Signals an expired acknowledgement; refresh maps it to a Sync error, the same error used
     * when reading before initial sync.
     */
    private class AwaitingSyncException(message: String) : IllegalStateException(message)

    companion object {
        /**
         * Account-data event type that both refresh and setEnabled read and write.
         */
        private const val INTEGRATION_PROVISIONING_TYPE = "im.vector.setting.integration_provisioning"
        /**
         * Example: a save at t=0 whose echo has not arrived makes the first refresh at or after
         * t=60s report a Sync error; later refreshes report the synced value.
         */
        private val ACKNOWLEDGEMENT_LIFETIME: Duration = 60.toDuration(DurationUnit.SECONDS)
    }
}
