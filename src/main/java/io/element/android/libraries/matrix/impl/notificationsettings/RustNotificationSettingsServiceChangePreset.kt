/*
 * Changes one room's notification preset and waits for the change to be confirmed, reporting the
 * outcome as a Result. While it runs, the new preset is kept as a pending entry that
 * publishPresets exposes. It waits up to 15 seconds for the pending entry's confirmed deferred. On
 * failure it restores the earlier preset when that was fully known. In every outcome the pending
 * entry is dropped and a refresh is requested.
 */
package io.element.android.libraries.matrix.impl.notificationsettings

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationPreset
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

internal suspend fun RustNotificationSettingsService.changePreset(
    preset: RoomNotificationPreset,
    roomId: RoomId,
): Result<Unit> {
    return try {
        // Holding writes for the whole change makes any other holder of writes wait until restore
        // and cleanup finish.
        writes.withLock {
            refreshPresets()
            // The rollback target is read before the pending entry exists. Rooms listed in
            // incompleteRooms get no rollback.
            val (previousPreset, canRestorePrevious) = presetState.withLock {
                snapshot.presets[roomId] to !snapshot.incompleteRooms.contains(roomId)
            }
            val pendingPreset = RustNotificationSettingsService.PendingPreset(
                preset = preset,
                confirmed = CompletableDeferred(),
            )
            presetState.withLock {
                pending[roomId] = pendingPreset
                publishPresets()
            }
            try {
                applyPreset(roomId, preset)
                presetState.withLock {
                    // This flag is set only after applyPreset returns without throwing.
                    pendingPreset.awaitingConfirmation = true
                }
                refreshPresets()

                val confirmedBeforeTimeout = withTimeoutOrNull(15_000L) {
                    pendingPreset.confirmed.await()
                }
                // A null result (timeout) and a false completion both count as failure.
                if (confirmedBeforeTimeout != true) {
                    error("Timed out waiting for room notification settings to sync")
                }
            } catch (failure: Exception) {
                // Put back the preset the room had before, unless its settings were not fully known.
                if (canRestorePrevious) {
                    withContext(NonCancellable) {
                        restorePreset(roomId, previousPreset)
                    }
                }
                throw failure
            } finally {
                // Drop the pending entry even when the caller was cancelled.
                withContext(NonCancellable) {
                    presetState.withLock {
                        pending.remove(roomId)
                        publishPresets()
                    }
                }
                presetRefreshRequests.trySend(Unit)
            }
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
