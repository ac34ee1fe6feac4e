/*
 * Decides the resume offset for a partial download and checks a finished APK against its offer.
 */
package io.element.android.features.selfupdate.impl

import java.io.File
import kotlinx.coroutines.CoroutineScope

// Returns the offset to resume the download from; a partial file not belonging to the persisted offer is discarded.
internal fun resumeFromCheck(service: DefaultSelfUpdateService, partFile: File, offer: PendingOffer): suspend CoroutineScope.() -> Long = {
    var resumeFrom = 0L
    if (partFile.isFile) {
        val length = partFile.length()
        // Empty or oversized part files are deleted, and the download restarts from zero.
        if (1L <= length && length < 524288000L) {
            // Bytes are reused only for the same persisted offer, so a 1000-byte file resumes at
            // 1000.
            if (service.readPersistedRecord()?.offer == offer) {
                resumeFrom = length
            } else {
                partFile.delete()
            }
        } else {
            partFile.delete()
        }
    }
    resumeFrom
}

internal fun verifyDownloadedApk(service: DefaultSelfUpdateService, file: File, offer: PendingOffer): suspend CoroutineScope.() -> Boolean = {
    file.exists() && service.verifyApkPackage(file, offer.versionCode)
}
