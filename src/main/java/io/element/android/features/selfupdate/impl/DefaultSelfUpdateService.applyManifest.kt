package io.element.android.features.selfupdate.impl

import java.io.File
import timber.log.Timber

/**
 * Retires [retiredFile] in favour of [offer]: the resumable part file of [apkFile] is kept
 * only when it belongs to the recorded offer, then the new offer is persisted.
 */
internal fun DefaultSelfUpdateService.retireReplacedOffer(apkFile: File, retiredFile: File?, offer: PendingOffer) {
    // The part file is preserved only if the persisted record already names offer; otherwise
    // preserve is null.
    val partFile = File("${apkFile.path}.part").takeIf { it.isFile && readPersistedRecord()?.offer == offer }
    cleanupUpdateFiles(retiredFile, partFile)
    if (!persistOffer(offer, renewingHandoff = false)) {
        Timber.e("Could not record the replacement offer; the retired one may be restored after a restart")
    }
}

/**
 * Keeps a downloaded APK that still matches the recorded [offer] and cleans up the other
 * update files, otherwise deletes it unless it is [preserve]. Returns whether the APK was kept.
 */
internal fun DefaultSelfUpdateService.discardStaleApk(
    apkFile: File,
    preserve: File?,
    offer: PendingOffer,
): Boolean {
    // The cheaper checks run first; the package check runs only when the file exists and the offer
    // matches.
    val apkMatches = apkFile.exists() &&
        readPersistedRecord()?.offer == offer &&
        verifyApkPackage(apkFile, offer.versionCode)
    return if (apkMatches) {
        cleanupUpdateFiles(apkFile, preserve)
        true
    } else {
        // Compared by path, so the preserved file is never deleted here.
        if (apkFile.exists() && apkFile.path != preserve?.path) apkFile.delete()
        false
    }
}
