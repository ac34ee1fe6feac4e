/*
 * Builds coroutine-step lambdas around one shared file cleanup on the service. They differ only in
 * whether the persisted offer record is also cleared, and clearing is attempted only after the
 * files are removed.
 */
package io.element.android.features.selfupdate.impl

import java.io.File
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

// Removes leftover update files except the preserved one and drops the persisted offer record.
internal fun applyManifestCleanup(service: DefaultSelfUpdateService, preserve: File): suspend CoroutineScope.() -> Unit = {
    service.cleanupUpdateFiles(preserve)
    if (!service.clearPersistedOffer()) {
        // Failure is only logged, and the step still completes normally.
        Timber.Forest.e("Could not retire the record of the retired update offer; it may be restored after a restart")
    }
}

// Removes leftover update files except the preserved one, keeping the persisted offer record.
internal fun applyManifestFileCleanup(service: DefaultSelfUpdateService, preserve: File): suspend CoroutineScope.() -> Unit = {
    service.cleanupUpdateFiles(preserve)
}
