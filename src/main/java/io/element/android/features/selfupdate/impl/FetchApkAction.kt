/*
 * Downloads an update APK into a partial file over the service's HTTP client, and sends a Range
 * header when bytes from an earlier attempt are already on disk. The run method ties the call's
 * cancellation to the caller's job. It checks the status, the resume agreement, the 500 MiB limit
 * and the free space, then streams the body while reporting progress back to the service. Soft
 * failures, clean restarts, metered aborts and completion come back as a DownloadOutcome. Body
 * overruns and short bodies throw through error instead.
 */
package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.api.SelfUpdateState
import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService.DownloadOutcome
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstaller.Companion.ROOM_TO_SPARE
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.job
import okhttp3.Request
import timber.log.Timber

/**
 * One download attempt: resumeFrom is the number of bytes already in partFile, and automatic is
 * passed through to every progress report.
 */
internal class FetchApkAction(
    private val offerState: SelfUpdateState.UpdateAvailable,
    private val service: DefaultSelfUpdateService,
    private val resumeFrom: Long,
    private val partFile: File,
    private val automatic: Boolean,
) {
    suspend fun run(scope: CoroutineScope): DownloadOutcome {
        val request = Request.Builder().url(offerState.apkUrl)
        if (resumeFrom > 0) {
            request.header("Range", "bytes=$resumeFrom-")
        }
        val call = service.updateHttpClient.newCall(request.build())
        // Cancelling the calling coroutine cancels the download
        @OptIn(InternalCoroutinesApi::class)
        val cancelRegistration = scope.coroutineContext.job.invokeOnCompletion(onCancelling = true) { call.cancel() }
        // The finally block disposes the cancel handler, so a finished run leaves no hook on the
        // caller's job.
        return try {
            call.execute().use { response ->
                val code = response.code
                if (response.isRedirect) {
                    Timber.w("Refusing a redirect from the update server ($code) while downloading the update")
                    return DownloadOutcome.Failed(
                        message = "Refusing a redirect from the update server ($code)",
                        discardPart = false,
                    )
                }
                // 416 means the requested range cannot be served, for example when the part file
                // already holds the whole APK or a different build; deleting it lets the caller
                // retry from zero.
                if (resumeFrom > 0 && code == 416) {
                    Timber.w("The update server refused to resume at $resumeFrom bytes; starting again")
                    partFile.delete()
                    return DownloadOutcome.RestartClean
                }
                if (!response.isSuccessful) {
                    return DownloadOutcome.Failed(
                        message = "Download failed: $code",
                        discardPart = false,
                    )
                }
                // Zero if the whole file follows, the resume point otherwise
                val resumingFromBytes =
                    if (resumeFrom > 0 && code == 206) {
                        resumeFrom
                    } else {
                        // A 200 reply to a Range request carries the whole file, so the stale part
                        // is deleted; the stream below then opens without append.
                        if (resumeFrom > 0) {
                            Timber.i("The update server ignored the resume request; taking the whole file")
                            partFile.delete()
                        }
                        0L
                    }
                val body = response.body
                val bodyLength = body.contentLength()
                // Resumed at 1000 bytes with a 4000-byte body gives 5000; an unknown or zero body
                // length gives -1, which switches off the percentage, the completeness check and
                // the tighter body cap.
                val totalBytes =
                    if (bodyLength > 0) {
                        bodyLength + resumingFromBytes
                    } else {
                        -1L
                    }
                // A resumed range must agree with the server
                // about where it is picking up, and where it ends.
                // An answer that cannot be verified is not trusted:
                // the bytes already on disk are not worth anything
                // if they might belong elsewhere in the file.
                if (resumingFromBytes > 0 &&
                    !DefaultSelfUpdateService.contentRangeAgrees(
                        response.header("Content-Range"),
                        resumingFromBytes,
                        totalBytes,
                    )
                ) {
                    Timber.w("The update server answered the resume with an inconsistent Content-Range; starting again")
                    partFile.delete()
                    return DownloadOutcome.RestartClean
                }
                // 500 MiB
                if (totalBytes > 524_288_000L) {
                    // This branch's value becomes the result of use and of run, and it asks for
                    // the partial file to be discarded.
                    DownloadOutcome.Failed(
                        message = "Update is too large - update rejected",
                        discardPart = true,
                    )
                } else {
                    partFile.parentFile?.mkdirs()
                    // With an unknown size this goes negative, so the max calls below clamp it:
                    // total -1 and resume 0 require only ROOM_TO_SPARE.
                    val remainingBytes = totalBytes - resumingFromBytes
                    val freeBytes = service.freeSpaceProvider(service.updateDir)
                    // Room for the whole file, what is still to come and a 50 MiB margin
                    val required =
                        max(totalBytes, resumingFromBytes) +
                            max(remainingBytes, 0L) +
                            ROOM_TO_SPARE
                    if (freeBytes < required) {
                        DownloadOutcome.Failed(
                            message = "Not enough free space to download and install the update",
                            discardPart = false,
                        )
                    } else {
                        // If the server told us how big the file is, the body may run at most 1 MiB past that size;
                        // either way the overall size limit holds.
                        val maxBodyBytes =
                            if (totalBytes > 0) {
                                // Total 5000 and resume 1000 give min(4000 + 1048576, 524288000 -
                                // 1000), so at most 1052576 body bytes.
                                min(remainingBytes + 1_048_576L, 524_288_000L - resumingFromBytes)
                            } else {
                                // With no known size, the cap is whatever remains of the 500 MiB
                                // limit after the bytes already on disk.
                                524_288_000L - resumingFromBytes
                            }

                        var lastReportedBytes = 0L
                        // Starting at -1 makes the first chunk of a known-size download report;
                        // later reports happen only when the percent changes, e.g. 2550 of 5000
                        // bytes is 51. With an unknown size the percent stays -1, so every chunk
                        // that adds bytes reports.
                        var lastReportedPercent = -1
                        // Reports progress to the service, which may abort an automatic download here
                        val reportProgress: (Long) -> Unit = { writtenBytes ->
                            val downloadedBytes = resumingFromBytes + writtenBytes
                            val percent = if (totalBytes > 0) (downloadedBytes * 100 / totalBytes).toInt() else -1
                            if (percent != lastReportedPercent || (percent < 0 && downloadedBytes != lastReportedBytes)) {
                                lastReportedPercent = percent
                                lastReportedBytes = downloadedBytes
                                // A MeteredAbort thrown from this call unwinds the copy loop into
                                // the catch below.
                                service.onDownloadProgress(automatic, downloadedBytes, totalBytes)
                            }
                        }

                        var written = 0L
                        try {
                            // If the server honoured the range the file continues;
                            // if it did not, we write the whole body again from zero
                            FileOutputStream(partFile, resumingFromBytes > 0).use { out ->
                                val source = body.source()
                                source.inputStream().use { input ->
                                    val buffer = ByteArray(8192)
                                    var byteCount = 0
                                    while (input.read(buffer).also { byteCount = it } != -1) {
                                        out.write(buffer, 0, byteCount)
                                        written += byteCount
                                        // The check runs after the write, so the file can exceed
                                        // the cap by at most one 8 KiB chunk before the
                                        // IllegalStateException escapes run uncaught.
                                        if (written > maxBodyBytes) {
                                            // Refuse to fill the disk
                                            error("Update download exceeded its size limit - update rejected")
                                        }
                                        reportProgress(written)
                                    }
                                }
                            }
                        } catch (e: DefaultSelfUpdateService.MeteredAbort) {
                            // The network became metered; the partial file is kept
                            Timber.i(e)
                            return DownloadOutcome.AbortedMetered
                        }
                        // Only a known size can be verified; with a length of -1 any body that
                        // ended normally counts as complete.
                        if (totalBytes > 0 && resumingFromBytes + written != totalBytes) {
                            error("Update download was incomplete - update rejected")
                        }
                        // Only a warning: the download itself is complete
                        val want = resumingFromBytes + written + ROOM_TO_SPARE
                        val freeBytes = service.freeSpaceProvider(service.updateDir)
                        if (freeBytes < want) {
                            Timber.w(
                                "The update arrived but the volume may be too small to install it: " +
                                    "${resumingFromBytes + written} bytes on disk",
                            )
                        }
                        // The partial file now holds the whole APK at totalBytes, or at whatever
                        // arrived when the size was unknown.
                        DownloadOutcome.Completed
                    }
                }
            }
        } finally {
            cancelRegistration.dispose()
        }
    }
}
