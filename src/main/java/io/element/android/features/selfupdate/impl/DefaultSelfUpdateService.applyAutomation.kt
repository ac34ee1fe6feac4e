package io.element.android.features.selfupdate.impl

import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Asks for the install permission for [offer], remembering which offer it was asked for.
 */
internal suspend fun DefaultSelfUpdateService.notifyInstallPermission(offer: PendingOffer) {
    // Set before suspending, so the offer already counts as notified while the request runs.
    permissionNotifiedFor = offer
    val granted = withContext(Dispatchers.IO) {
        installer.requestInstallPermission(offer.versionName)
    }
    if (!granted) {
        // The request could not be made: allow asking again for this offer.
        permissionNotifiedFor = null
    }
}

/**
 * Records the staged install session in the persisted record, unless the offer changed
 * in the meantime.
 */
internal fun DefaultSelfUpdateService.recordStagedSession(offer: PendingOffer, sessionId: Int) {
    // Under recordLock, no other locked writer can change the record between the check and the
    // write.
    recordLock.withLock {
        val current = readPersistedRecord()
        // A missing record counts as a changed offer, so the session id is dropped.
        if (current != null && current.offer == offer) {
            writePersistedRecord(current.copy(sessionId = sessionId))
        } else {
            Timber.w("Not recording the staged install session: the offer changed while it was being staged")
        }
    }
}
