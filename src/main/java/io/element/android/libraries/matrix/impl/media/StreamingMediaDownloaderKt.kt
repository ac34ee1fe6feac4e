/*
 * Helpers for a streaming media downloader that turn failures into TransferOutcome values carried
 * by ClassifiedFailure, bound transfer sizes, check free disk space against a part file, validate
 * the parts of an mxc URI and open part files for writing. The size and space helpers use
 * saturatingPlus and a 2 GiB ceiling so that large or unknown totals never overflow.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.coroutines.coroutineContext
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.isActive

/**
 * HTTP statuses treated as the server refusing a Range request.
 */
internal val RANGE_REFUSING_STATUSES = setOf(400, 405, 501)

/** Parses `Retry-After` as whole seconds; a malformed, non-positive or absent value yields null. */
internal fun parsedRetryAfter(value: String?): Duration? = value
    ?.trim()
    ?.toLongOrNull()
    ?.takeIf { it > 0 }
    ?.seconds

/** Throws a terminal failure of [kind] with [reason]. */
internal fun terminal(kind: TerminalKind, reason: String): Nothing =
    throw ClassifiedFailure(TransferOutcome.Terminal(kind), IllegalStateException(reason))

/**
 * Caps a transfer at [headroom], at [limit] when one is known, and never above 2 GiB.
 */
internal fun transferBound(headroom: Long, limit: Long?): Long =
    minOf(headroom, minOf(limit ?: 2_147_483_648L, 2_147_483_648L))

/** Adds two longs, clamping the result to the `Long` range instead of overflowing. */
internal fun saturatingPlus(a: Long, b: Long): Long =
    if (b >= 0L) {
        // For a non-negative b, overflow happens only when a exceeds MAX_VALUE minus b; for
        // example, a = Long.MAX_VALUE - 1 and b = 5 gives Long.MAX_VALUE instead of wrapping
        // negative.
        if (a > Long.MAX_VALUE - b) Long.MAX_VALUE else a + b
    } else {
        // With b negative, Long.MIN_VALUE - b cannot overflow, so the comparison itself is exact;
        // a = Long.MIN_VALUE + 1 and b = -5 clamps to Long.MIN_VALUE.
        if (a < Long.MIN_VALUE - b) Long.MIN_VALUE else a + b
    }

/** Maps a retry-exhausting HTTP status to its transient outcome; 429 honours `Retry-After`. */
internal fun spentStatusOutcome(status: Int, retryAfter: String?): TransferOutcome.Transient =
    if (status == 429) {
        // A 429 keeps the server's Retry-After as a Duration, which is null when that header is
        // unusable.
        TransferOutcome.Transient(TransientKind.Http429, parsedRetryAfter(retryAfter))
    } else {
        // Every other status is reported as Http5xx with no delay hint.
        TransferOutcome.Transient(TransientKind.Http5xx, null)
    }

/** Discards the part and reports an empty transfer to [onProgress]. */
internal suspend fun InvocationPart.discardAndReportEmpty(
    mediaCacheGuard: MediaCacheGuard,
    mediaId: String,
    onProgress: DownloadProgressListener?,
) {
    discard(mediaCacheGuard, mediaId)
    // Zero bytes with a null total tells the listener that nothing was transferred.
    onProgress?.onBytes(0, null)
}

/** Parses `Content-Range: bytes start-end/total`. */
internal val CONTENT_RANGE = Regex("""bytes (\d+)-(\d+)/(\d+)""", RegexOption.IGNORE_CASE)

/**
 * Fails with a disk terminal when the directory of [finalFile] lacks room for the rest
 * of the media plus [spaceToReserve]. Bytes of an existing part in the same directory
 * are counted as already downloaded.
 */
internal suspend fun checkFreeSpace(
    finalFile: File,
    announcedTotal: Long?,
    mediaCacheGuard: MediaCacheGuard,
    mediaId: String,
    spaceToReserve: () -> Long,
    guard: () -> Unit,
) {
    // A file without a parent directory skips the check entirely.
    val directory = finalFile.parentFile ?: return
    // A folder not created yet has the space of the nearest one that exists.
    val available = generateSequence(directory) { it.parentFile }.firstOrNull { it.exists() }?.usableSpace ?: 0L
    val partitionPart: File? = mediaCacheGuard.withPartIndex(mediaId)
    val partitionBytes = if (partitionPart != null) {
        // guard() runs only when a part exists, before its length is read.
        guard()
        // Only a part in the same directory is credited, because only that part shares this free
        // space.
        partitionPart.takeIf { it.parentFile == directory }?.length() ?: 0L
    } else {
        0L
    }
    // With a total of 100 MB, a 40 MB part and a 10 MB reserve, 70 MB is needed; an unknown total
    // needs just the reserve, and a part larger than the total clamps to 0.
    val needed = saturatingPlus(
        maxOf(0L, (announcedTotal ?: 0L) - partitionBytes),
        spaceToReserve(),
    )
    if (available < needed) {
        terminal(TerminalKind.Disk, "Not enough free space to download this media")
    }
}

/** Whether the free space of the part's directory has dropped below [spaceToReserve] while still active. */
internal suspend fun deviceIsBelowItsFloor(
    invocation: InvocationPart,
    spaceToReserve: () -> Long,
): Boolean = coroutineContext.isActive &&
    invocation.file?.parentFile?.takeIf { it.isDirectory }?.usableSpace?.let { it < spaceToReserve() } == true

/** Opens [file] for reading and writing, rethrowing open failures with a readable message. */
internal fun openPart(file: File): RandomAccessFile = try {
    // Mode "rw" creates the file when it is absent and keeps existing bytes.
    RandomAccessFile(file, "rw")
} catch (e: IOException) {
    // The new message takes the exception's own message when there is one, or "open failed" otherwise.
    throw IOException("Could not open a partial download file: ${e.message ?: "open failed"}", e)
}

/** Throws a malformed terminal unless [isValid]. */
internal fun requireValidMxcUri(isValid: Boolean) {
    if (!isValid) {
        throw ClassifiedFailure(
            TransferOutcome.Terminal(TerminalKind.Malformed),
            IllegalArgumentException("Not a valid mxc URI"),
        )
    }
}

/**
 * Media IDs may use only ASCII letters, digits, underscores and hyphens.
 */
internal val MXC_MEDIA_ID_REGEX = Regex("[A-Za-z0-9_-]+")

/**
 * Matches a host made of dot-separated labels or a bracketed IPv6 literal, optionally followed by
 * a numeric port.
 */
internal val MXC_SERVER_NAME_REGEX =
    Regex("(?:[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)*|\\[[0-9A-Fa-f:.]+])(?::[0-9]+)?")

/** Throws a size terminal for media larger than [bound] bytes. */
internal fun refuseOverCap(bound: Long, total: Long?) {
    // Always throws, and attaches total as the announced size on the Size terminal.
    throw ClassifiedFailure(
        TransferOutcome.Terminal(TerminalKind.Size, total),
        IllegalStateException("Media is bigger than the $bound bytes allowed here, refusing to download"),
    )
}

/**
 * Longest delay between retries.
 */
internal val MAX_RETRY_DELAY = 30.seconds

/** Delay before retrying a failed publication. */
internal val PUBLICATION_RETRY_DELAY = 100.milliseconds
