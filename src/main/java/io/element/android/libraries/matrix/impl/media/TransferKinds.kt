package io.element.android.libraries.matrix.impl.media

import java.io.IOException

/** Failures that no retry can change. */
internal enum class TerminalKind { Size, Disk, Protocol, Malformed, NotFound, Unauthorized }

/** Failures that a later attempt may get past. */
internal enum class TransientKind { Http429, Http5xx, Network }

/** Whether another attempt may succeed where this one failed; a failed publication keeps its part for it. */
internal fun TransferOutcome.survivesARetry(): Boolean =
    when (this) {
        is TransferOutcome.Transient, TransferOutcome.PublicationFailed -> true
        is TransferOutcome.Terminal, TransferOutcome.Published -> false
    }

/** A transfer failure already classified as [outcome]. */
internal class ClassifiedFailure(
    val outcome: TransferOutcome,
    cause: Throwable,
) : Exception(cause.message, cause)

/** An HTTPS media request was redirected to plain HTTP. */
internal class InsecureRedirectException(message: String) : IOException(message)

/** Told the bytes of a media file written so far, and its total when known. */
internal fun interface DownloadProgressListener {
    fun onBytes(bytes: Long, total: Long?)
}
