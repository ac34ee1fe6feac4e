package io.element.android.features.selfupdate.impl.install

import android.content.pm.PackageInstaller

/**
 * The session's live state, or null if it cannot be read.
 */
private fun sessionInfoOrNull(installer: PackageInstaller, sessionId: Int): PackageInstaller.SessionInfo? {
    // A thrown exception and a null result both come back as null.
    return runCatching { installer.getSessionInfo(sessionId) }.getOrNull()
}
