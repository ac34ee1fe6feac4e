package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.api.SelfUpdateState
import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService.DownloadOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.util.concurrent.CancellationException

/**
 * A clean restart is attempted only once; its outcome goes through the same checks as the first
 * attempt.
 */
internal suspend fun DefaultSelfUpdateService.downloadUpdate(current: SelfUpdateState.UpdateAvailable, automatic: Boolean) {
    val id = PendingOffer(current.versionCode, current.versionName, current.apkUrl)
    val finalFile = updateApkFile(current.versionCode)
    // Bytes land in "<final>.part" and are renamed only once complete, so the final path never
    // holds a partly written file.
    val partialFile = File("${finalFile.path}.part")
    try {
        // Offset from which an earlier partial download can be resumed.
        val resumedBytes = withContext(Dispatchers.IO) {
            resumeFrom(partialFile, id)
        }
        var outcome = fetchApk(current, resumedBytes, partialFile, automatic)
        if (outcome == DownloadOutcome.RestartClean) {
            // Restart the download from scratch.
            outcome = fetchApk(current, 0L, partialFile, automatic)
        }
        if (outcome == DownloadOutcome.AbortedMetered) {
            // The connection became metered mid-transfer: hold the partial for later, not an error.
            Timber.i("Holding the automatic update download again: the connection is no longer unmetered")
            // Reverting to UpdateAvailable keeps the partial on disk so a later attempt can resume
            // from its offset.
            _state.value = current
            return
        }
        if (outcome is DownloadOutcome.Failed) {
            // The partial is kept unless the outcome says it is unusable, so a retry can resume
            // instead of starting over.
            if (outcome.discardPart) {
                withContext(Dispatchers.IO) { partialFile.delete() }
            }
            failDownload(automatic, current, outcome.message)
            return
        }

        // Promote the partial to the final file; if that fails, remove the stranded artifact.
        val promoted = withContext(Dispatchers.IO) {
            partialFile.renameTo(finalFile)
        }
        if (!promoted) {
            withContext(Dispatchers.IO) { partialFile.delete() }
            Timber.e("Failed to move the downloaded update into place")
            failDownload(automatic, current, "Could not store the downloaded update")
            return
        }

        // Reject a download that is not a valid package of this app for the offered version.
        val signatureMatches = withContext(Dispatchers.IO) { verifyApkPackage(finalFile, current.versionCode) }
        if (!signatureMatches) {
            withContext(Dispatchers.IO) { finalFile.delete() }
            failDownload(
                automatic,
                current,
                "Downloaded update is not a valid app package - update rejected"
            )
            return
        }
        withContext(Dispatchers.IO) { cleanupUpdateFiles(finalFile) }

        // A successful download clears the automatic-download backoff.
        automaticDownloadBackoff = null
        setReadyToInstall(id, finalFile, true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(e, "Failed to download update")
        failDownload(automatic, current, "Download failed: ${e.message}")
    }
}
