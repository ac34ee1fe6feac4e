/*
 * Erases one account's playback positions in a fixed order: it arms the new cleanup, waits for the
 * previous cleanup's task and for the retired store, then erases under the account's metadata
 * mutex and returns whether that erase succeeded.
 */
package io.element.android.libraries.playbackposition.impl

import kotlinx.coroutines.sync.withLock

internal suspend fun PlaybackPositionStoreFactory.eraseAccount(
    cleanup: PlaybackPositionStoreFactory.Cleanup,
    previousCleanup: PlaybackPositionStoreFactory.Cleanup?,
    store: DefaultPlaybackPositionStore?,
    account: PlaybackPositionStoreFactory.Account,
): Boolean {
    val factory = this
    PlaybackPositionStoreFactory.arm(cleanup)
    if (previousCleanup != null) {
        previousCleanup.task.join()
    }
    store?.retire()?.join()
    return account.metadataMutex.withLock {
        // The commit runs only while this cleanup is still the account's current one, checked
        // under the factory lock.
        val erased = account.recovery.erase { commit -> synchronized(factory.lock) { account.cleanup === cleanup && commit() } }
        // A failed erase is only recorded while this cleanup is still the account's current one.
        synchronized(factory.lock) {
            if (account.cleanup === cleanup) {
                account.needsErase = !erased
            }
        }
        erased
    }
}
