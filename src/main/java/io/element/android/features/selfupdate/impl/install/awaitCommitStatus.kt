package io.element.android.features.selfupdate.impl.install

import android.content.pm.PackageInstaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Push the committed session along off the caller's thread, then wait for the first status
 * of [sessionId] that is not one of those [alreadyReported].
 */
private suspend fun SelfUpdateInstaller.awaitCommitStatus(
    packageInstaller: PackageInstaller,
    sessionId: Int,
    gentleUpdate: Boolean,
    alreadyReported: List<SelfUpdateInstallEvents.Status>,
): SelfUpdateInstallEvents.Status {
    // Runs on the IO dispatcher so the caller's thread is not held while the session is pushed
    // along.
    withContext(Dispatchers.IO) { reportCommitProgress(packageInstaller, sessionId, gentleUpdate) }
    // Other sessions' statuses and ones already reported are skipped, so a repeat cannot end the
    // wait.
    return SelfUpdateInstallEvents.statuses
        .first { it.sessionId == sessionId && it !in alreadyReported }
}
