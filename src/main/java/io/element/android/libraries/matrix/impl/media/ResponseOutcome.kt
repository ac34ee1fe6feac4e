/*
 * Turns one HTTP response into a download Outcome. It first reports range support through
 * onRangeSupport, then picks a branch from the status code and whether a resume point was sent.
 * Success bodies go through the downloader's write helpers, which receive the size caps and the
 * progress and byte callbacks. Known error statuses map to fixed Outcome objects, and anything
 * unclassified ends through terminal.
 */
package io.element.android.libraries.matrix.impl.media

import okhttp3.Response

/**
 * Maps one HTTP [response] to an [Outcome]. A plain `200` is written out as a
 * whole representation, `200` and `206` answers to a [resume] request restart or
 * extend the part, and the remaining statuses are classified.
 */
internal suspend fun StreamingMediaDownloader.outcomeOf(
    response: Response,
    resume: ResumePoint?,
    part: InvocationPart,
    identity: String,
    crypto: InvocationCrypto,
    expectedSizeBytes: Long?,
    declaredBound: Long,
    maxSizeBytes: () -> Long?,
    freeSpaceMarginBytes: () -> Long,
    onRangeSupport: (Boolean) -> Unit,
    onProgress: (Long, Long?) -> Unit,
    onBytesReceived: (Long) -> Unit,
): Outcome {
    val code = response.code
    // A 206 proves ranges work, and any other answer to a resume request shows the Range was
    // ignored.
    if (code == 206) {
        onRangeSupport(true)
    } else if (resume != null) {
        onRangeSupport(false)
    } else if (response.headers.values("Accept-Ranges").any { header ->
            header.split(',').any { it.trim().equals("bytes", ignoreCase = true) }
        }
    ) {
        // Only a fresh request can report support here, and any comma entry counts, so "none,
        // Bytes" qualifies; with no match nothing is reported.
        onRangeSupport(true)
    }
    return when {
        code == 200 && resume == null -> {
            val body = response.body ?: terminal(TerminalKind.Protocol, "Media download returned an empty body")
            refuseEncodedBody(response, part, identity)
            val maxSize = maxSizeBytes()
            // An undeclared length (-1) never trips this check, and the cap is also passed on to
            // writeBody.
            if (maxSize != null && body.contentLength() > maxSize) {
                refuseOverCap(maxSize, body.contentLength())
            }
            val url = url16Of(response.request.url)
            // A negative length means the server did not declare one.
            val contentLength = body.contentLength().takeIf { it >= 0L }
            startWholeRepresentation(part, crypto, identity, url, contentLength)
            writeBody(
                body,
                crypto,
                part,
                identity,
                0L,
                null,
                contentLength,
                declaredBound,
                maxSizeBytes,
                onProgress,
                freeSpaceMarginBytes,
                onBytesReceived,
            )
            Done(part.requireFile())
        }
        // A 200 to a resume request carries the whole body, so it goes to restartFromReplacement
        // instead of being appended.
        code == 200 && resume != null -> restartFromReplacement(
            response,
            crypto,
            part,
            identity,
            resume.start,
            declaredBound,
            maxSizeBytes,
            onProgress,
            freeSpaceMarginBytes,
            onBytesReceived,
        )
        // A 206 without a resume point matches no branch and reaches the final protocol failure.
        code == 206 && resume != null -> appendSegment(
            response,
            crypto,
            part,
            identity,
            resume,
            expectedSizeBytes,
            declaredBound,
            maxSizeBytes,
            onProgress,
            freeSpaceMarginBytes,
            onBytesReceived,
        )
        code == 401 -> Unauthorized
        code == 404 -> NotFound
        code == 416 && resume != null -> RangeUnsatisfiable
        // This comes after 401, 404 and 416 so that they keep their own outcomes, and it takes any
        // other 2xx on a resume request.
        resume != null && (code in RANGE_REFUSING_STATUSES || response.isSuccessful) -> RangeRefused
        // Because this check comes after the one above, a 503 on a resume request becomes
        // RangeRefused if RANGE_REFUSING_STATUSES lists it.
        code == 429 || code >= 500 -> Transient(code, response.header("Retry-After"))
        else -> terminal(TerminalKind.Protocol, "Media download failed with HTTP $code")
    }
}
