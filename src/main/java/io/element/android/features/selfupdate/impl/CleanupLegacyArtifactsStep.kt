/*
 * Wraps service calls as coroutine steps and sweeps this app's legacy update leftovers from the
 * cache directory.
 */
package io.element.android.features.selfupdate.impl

import java.io.File
import kotlinx.coroutines.CoroutineScope

// Deletes the old update directory and stale APKs of this app left in the cache; null if the cache can't be listed.
internal fun cleanupLegacyCache(service: DefaultSelfUpdateService): suspend CoroutineScope.() -> Unit? = {
    val context = service.context
    val updateDir = File(context.cacheDir, "self_update")
    if (updateDir.isDirectory) {
        // The isDirectory check leaves a plain file with this name untouched.
        updateDir.deleteRecursively()
    }
    val cutoff = System.currentTimeMillis() - DefaultSelfUpdateService.LEGACY_MIN_AGE_MS
    context.cacheDir.listFiles()?.let { files ->
        for (file in files) {
            // Only update.apk or names matching the versioned pattern are candidates.
            if (file.name != "update.apk" && !DefaultSelfUpdateService.LEGACY_VERSIONED_REGEX.matches(file.name)) {
                continue
            }
            // Files modified at or after the cutoff are kept, so a recently written APK survives.
            if (file.isFile && file.lastModified() < cutoff) {
                val packageInfo = context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
                // An archive that fails to parse gives null and is kept, so only APKs of this
                // app's package are deleted.
                if (packageInfo?.packageName == service.buildMeta.applicationId) {
                    file.delete()
                }
            }
        }
    }
}

internal fun cleanupLegacyArtifactsStep(service: DefaultSelfUpdateService): suspend CoroutineScope.() -> Unit = {
    service.retireInstalledArtifacts()
}

/**
 * Null when no record is persisted; otherwise only the record's offer is returned.
 */
internal fun readPersistedOfferStep(service: DefaultSelfUpdateService): suspend CoroutineScope.() -> PendingOffer? = {
    service.readPersistedRecord()?.offer
}

internal fun readPersistedRecordStep(service: DefaultSelfUpdateService): suspend CoroutineScope.() -> PendingOfferRecord? = {
    service.readPersistedRecord()
}

internal fun clearPersistedOfferStep(service: DefaultSelfUpdateService): suspend CoroutineScope.() -> Boolean = {
    service.clearPersistedOffer()
}
