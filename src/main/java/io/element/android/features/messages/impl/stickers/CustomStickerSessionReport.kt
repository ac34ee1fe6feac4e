/*
 * Admits a session to the custom sticker profile registry under its mutex and returns a lease on
 * the session's profile record, creating and persisting that record on first admission;
 * cancellation propagates, any other failure becomes a failed Result.
 */
package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

internal suspend fun reportSessionsLocked(
    registry: DefaultCustomStickerProfileRegistry,
    identity: SessionLifecycleIdentity,
    broadcast: () -> Unit,
    onLeaseCreated: (CustomStickerProfileLease) -> Unit,
): Result<CustomStickerProfileLease> = registry.mutex.withLock {
    try {
        check(!registry.admissionFailed && identity !in registry.retiredOwners)
        val session = registry.sessionStore.getSession(identity.userId)
        check(session != null && session.isTokenValid && session.sessionPath == identity.sessionPath)
        val records = checkNotNull(registry.records)
        // Reuses the owner's record unless it awaits deletion; otherwise a record with a new name
        // is persisted with a copy of the list, before any lease exists.
        val record = records.firstOrNull { it.owner == identity && !it.pendingDeletion }
            ?: CustomStickerProfileRecord(DefaultCustomStickerProfileRegistry.newProfileName(), identity, false).also {
                registry.persist(ArrayList(records + it))
            }
        coroutineContext.ensureActive()
        val lease = CustomStickerProfileLease(record.name, broadcast) { registry.leases.remove(it) }
        // Runs before registration, so if the callback throws, the catch returns a failure and the
        // lease is never added.
        onLeaseCreated(lease)
        synchronized(registry.leaseLock) {
            registry.leases.add(lease)
        }
        Result.success(lease)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(IllegalStateException("Sticker profile admission unavailable"))
    }
}
