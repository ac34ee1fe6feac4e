/*
 * Abandons this app's install sessions that are not both committed and active, sparing
 * keepSessionId, and returns the ids of the committed, active ones; any failure is logged and
 * yields an empty list.
 */
package io.element.android.features.selfupdate.impl.install

import android.content.pm.PackageInstaller
import androidx.core.app.NotificationManagerCompat
import timber.log.Timber

internal suspend fun reapOwnSessions(
    installer: SelfUpdateInstaller,
    packageInstaller: PackageInstaller,
    keepSessionId: Int?,
): List<Int> = try {
    val ownSessions = packageInstaller.getMySessions().filter {
        it.appPackageName == installer.applicationId
    }
    val (committed, uncommitted) = ownSessions.partition { it.isCommitted && it.isActive }
    val toAbandon = uncommitted.filter { keepSessionId == null || it.sessionId != keepSessionId }
    toAbandon.forEach { installer.abandonQuietly(packageInstaller, it.sessionId) }
    // The notification is withdrawn only when an abandoned session was committed yet inactive; a
    // failure here is just logged.
    if (toAbandon.any { it.isCommitted }) {
        try {
            NotificationManagerCompat.from(installer.context).cancel(24095)
        } catch (t: Throwable) {
            Timber.w(t, "Failed to withdraw update notification 24095")
        }
    }
    committed.map { it.sessionId }
} catch (t: Throwable) {
    Timber.w(t, "Could not sweep this app's old update sessions")
    emptyList()
}
