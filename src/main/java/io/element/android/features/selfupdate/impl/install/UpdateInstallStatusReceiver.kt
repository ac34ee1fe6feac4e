/*
 * Turns a package installer status broadcast into a SelfUpdateInstallEvents.Status and emits it
 * without suspending. Missing extras fall back to session id -1 and STATUS_FAILURE, with a null
 * message and confirmation intent.
 */
package io.element.android.features.selfupdate.impl.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller

/** Receives the platform's answer to a committed install session and hands it to [SelfUpdateInstallEvents]. */
class UpdateInstallStatusReceiver : BroadcastReceiver() {
    /**
     * The one-argument getParcelableExtra is deprecated from API 33; the suppression keeps it.
     */
    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        SelfUpdateInstallEvents._statuses.tryEmit(
            SelfUpdateInstallEvents.Status(
                sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1),
                status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE),
                message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE),
                confirmationIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT),
            ),
        )
    }
}
