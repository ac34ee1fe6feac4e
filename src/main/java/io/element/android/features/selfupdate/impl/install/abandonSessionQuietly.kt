package io.element.android.features.selfupdate.impl.install

import android.content.pm.PackageInstaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Abandon the session, never throwing. The error is logged instead.
 */
private suspend fun abandonQuietly(installer: PackageInstaller, sessionId: Int) = withContext(Dispatchers.IO) {
    // Any exception from abandonSession is caught and logged, so callers can abandon without
    // guarding it.
    runCatching { installer.abandonSession(sessionId) }
        .onFailure { Timber.w(it, "Failed to abandon the update session") }
}
