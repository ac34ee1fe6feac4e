/*
 * Fetches one media file with ranged GETs into a part file that can outlive a single attempt.
 * download first adopts a part an earlier transfer left. It then loops: each turn requests from
 * the part's resume point, outcomeOf turns the response into an Outcome, and the when stops, asks
 * again, restarts the part or throws a ClassifiedFailure. The helpers share state through the
 * InvocationPart: its open handle, file, url16, restart count and rangeless flag. A finished part
 * is renamed onto the target under the generation read at the start, and the finally block closes
 * the part and reports its fate.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.matrix.api.media.MediaSource
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Downloads one media file from the homeserver's media repository with ranged, resumable GETs over the session's
 * OkHttp client. Bytes go to a `.part` file in the cache guard's parts folder; the finished part is published
 * as the target file unless the cache was wiped meanwhile.
 */
internal class StreamingMediaDownloader(
    okHttpClient: OkHttpClient,
    private val homeserverUrl: String,
    private val accessToken: String?,
    private val mediaCacheGuard: MediaCacheGuard,
    private val partsDirectory: File,
) {
    private val client = okHttpClient.newBuilder().addNetworkInterceptor(WithoutHttpLoggingInterceptor()).build()

    /**
     * Fetches [source] into [targetFile]. Failures are thrown as [ClassifiedFailure]; [onPartFate] learns, once the
     * transfer ended, whether a part that a later transfer may resume is still on disk.
     */
    suspend fun download(
        identity: String,
        source: MediaSource,
        targetFile: File,
        expectedSizeBytes: Long?,
        maxSizeBytes: () -> Long?,
        freeSpaceMarginBytes: () -> Long,
        keepPartOnCancel: () -> Boolean,
        onRangeSupport: (Boolean) -> Unit,
        onProgress: (Long, Long?) -> Unit,
        onBytesReceived: (Long) -> Unit,
        onPartFate: (Boolean) -> Unit,
    ): File {
        // Read before any byte is fetched, so publish hands the guard the generation from the
        // start of the transfer rather than the one current at its end.
        val generation = mediaCacheGuard.currentGeneration()
        // These Ref holders let the part callback, the loop and the finally block share mutable
        // values: the callback stores the last file it was given and whether it is on disk, and
        // transferCompletion reads both after the transfer ends.
        val createdPart = Ref.ObjectRef<File?>()
        val partOnDisk = Ref.BooleanRef()
        var rangesWork = false
        val part = InvocationPart { file, onDisk ->
            createdPart.element = file
            partOnDisk.element = onDisk
        }
        var failure: Throwable? = null
        try {
            val url = mediaUrl(source.url)
            val crypto = InvocationCrypto.of(source)
            adoptExistingPart(part, identity, url)
            checkFreeSpace(targetFile, expectedSizeBytes, mediaCacheGuard, identity, freeSpaceMarginBytes) {}
            // The cap is read once here to fix the bound for the whole transfer, and writeBody
            // reads maxSizeBytes again for every buffer, so a cap lowered mid-transfer still stops
            // it.
            val declaredBound = transferBound(Long.MAX_VALUE, maxSizeBytes())
            while (true) {
                currentCoroutineContext().ensureActive()
                val resume = withContext(Dispatchers.IO) { part.resumeFrom(InvocationCrypto.BLOCK) }
                // use closes the response even when outcomeOf throws; an IOException while reading
                // becomes NetworkError and so a transient Network failure.
                val outcome = fetch(url, resume).use { response ->
                    try {
                        outcomeOf(
                            response, resume, part, identity, crypto, expectedSizeBytes, declaredBound, maxSizeBytes,
                            freeSpaceMarginBytes,
                            onRangeSupport = { works ->
                                rangesWork = works
                                onRangeSupport(works)
                            },
                            onProgress = onProgress,
                            onBytesReceived = onBytesReceived,
                        )
                    } catch (e: IOException) {
                        NetworkError(e)
                    }
                }
                // For a 1024-byte file with 512 bytes on disk, a 206 for 512-767 gives MoreToFetch
                // and another turn, and a 206 for 768-1023 gives Done.
                when (outcome) {
                    is Done -> break
                    MoreToFetch -> if (!part.spendContinuation()) throw transient(TransientKind.Network, "The server kept sending short ranges")
                    RangeRefused -> {
                        part.rangeless = true
                        restart(part, identity)
                    }
                    RangeUnsatisfiable, ReplayFailed -> restart(part, identity)
                    is NetworkError -> throw ClassifiedFailure(TransferOutcome.Transient(TransientKind.Network, null), outcome.cause)
                    NotFound -> terminal(TerminalKind.NotFound, "The media was not found on the server")
                    Unauthorized -> terminal(TerminalKind.Unauthorized, "The server refused the session's credentials")
                    is Transient -> throw ClassifiedFailure(
                        spentStatusOutcome(outcome.code, outcome.retryAfterHeader),
                        IOException("Media download failed with HTTP ${outcome.code}"),
                    )
                }
            }
            // Reached only through Done; every other outcome loops or throws.
            return publish(part, identity, targetFile, generation)
        } catch (e: Throwable) {
            // InsecureRedirectException is an IOException, so its branch must come first, or a
            // refused redirect would be classed as a retryable network failure; ClassifiedFailure
            // and cancellation fall to else and pass through unchanged.
            val classified = when (e) {
                // A refused redirect fails the same way on every attempt.
                is InsecureRedirectException -> ClassifiedFailure(TransferOutcome.Terminal(TerminalKind.Protocol), e)
                is IOException -> ClassifiedFailure(TransferOutcome.Transient(TransientKind.Network, null), e)
                else -> e
            }
            failure = classified
            throw classified
        } finally {
            part.close()
            val throwable = failure
            // The finally block also runs on cancellation; NonCancellable keeps any suspension
            // inside transferCompletion from throwing at once and skipping the part's bookkeeping.
            withContext(NonCancellable) {
                transferCompletion(
                    throwable = throwable,
                    keepPartOnCancel = keepPartOnCancel,
                    keepPartOnTransientFailure = { rangesWork },
                    createdPart = createdPart,
                    onPartFate = onPartFate,
                    partOnDisk = partOnDisk,
                    cacheGuard = mediaCacheGuard,
                    identity = identity,
                )
            }
        }
    }

    /** `mxc://<server>/<media id>` becomes the homeserver's authenticated download URL. */
    private fun mediaUrl(mxcUri: String): HttpUrl {
        val parts = mxcUri.removePrefix("mxc://").split('/')
        requireValidMxcUri(
            mxcUri.startsWith("mxc://") && parts.size == 2 &&
                MXC_SERVER_NAME_REGEX.matches(parts[0]) && MXC_MEDIA_ID_REGEX.matches(parts[1]),
        )
        return homeserverUrl.toHttpUrl().newBuilder()
            .addPathSegments("_matrix/client/v1/media/download")
            .addPathSegment(parts[0])
            .addPathSegment(parts[1])
            .build()
    }

    private suspend fun fetch(url: HttpUrl, resume: ResumePoint?): Response {
        val request = Request.Builder()
            .url(url)
            .apply {
                accessToken?.let { header("Authorization", "Bearer $it") }
                // Byte offsets only hold for the identity encoding.
                header("Accept-Encoding", "identity")
                // An open-ended range: a resume at 512 sends bytes=512- and asks for the rest of
                // the file.
                resume?.let { header("Range", "bytes=${it.start}-") }
            }
            .build()
        val call = client.newCall(request)
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(
                object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        // If the coroutine was cancelled before this response could be delivered,
                        // the onCancellation handler closes it so its connection is not left open.
                        continuation.resume(response) { _, value, _ -> value.close() }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        continuation.resumeWith(Result.failure(e))
                    }
                },
            )
        }
    }

    /** Takes over a part that an earlier transfer of [identity] left on disk. */
    private suspend fun adoptExistingPart(part: InvocationPart, identity: String, url: HttpUrl) {
        val existing = mediaCacheGuard.withPartIndex(identity) ?: return
        part.file = existing
        // createdHere false and untouchedPartOnDisk true record that the file predates this
        // transfer and has not been written by it; writeBody clears the second flag on its first
        // write.
        part.createdHere = false
        part.untouchedPartOnDisk = true
        part.url16 = url16Of(url)
        part.nameTotal = MediaCacheGuard.parsePartName(existing.name)?.total
        part.handle = withContext(Dispatchers.IO) { openPart(existing) }
        part.announcePartFacts()
    }

    private suspend fun restart(part: InvocationPart, identity: String) {
        // With MAX_RESTARTS at 2, the third restart ends as a Protocol terminal before the part is
        // discarded.
        part.restartsUsed++
        if (part.restartsUsed > MAX_RESTARTS) {
            terminal(TerminalKind.Protocol, "The server's answers to ranged requests kept changing")
        }
        part.discard(mediaCacheGuard, identity)
    }

    private suspend fun publish(part: InvocationPart, identity: String, targetFile: File, generation: Long): File {
        val partFile = part.requireFile()
        part.close()
        // publishing gets the generation read when the transfer started; any result but true
        // throws PublicationFailed, an outcome that survivesARetry counts as retryable.
        val published = mediaCacheGuard.publishing(generation) {
            targetFile.parentFile?.mkdirs()
            partFile.renameTo(targetFile)
        }
        if (published != true) {
            throw ClassifiedFailure(TransferOutcome.PublicationFailed, IOException("The downloaded media could not be published"))
        }
        // The part leaves the guard's index only after the rename, and part.file is cleared so the
        // part no longer names the renamed file.
        mediaCacheGuard.discardPart(identity, partFile)
        part.file = null
        part.announcePartFacts()
        return targetFile
    }

    /** Refuses a body sent in a content encoding, since its bytes cannot be resumed by offset. */
    suspend fun refuseEncodedBody(response: Response, part: InvocationPart, identity: String) {
        // A missing header or identity passes; gzip, for one, discards the part and ends as a
        // Protocol terminal.
        val encoding = response.header("Content-Encoding") ?: return
        if (encoding.equals("identity", ignoreCase = true)) return
        part.discard(mediaCacheGuard, identity)
        terminal(TerminalKind.Protocol, "Media download came with the content encoding $encoding")
    }

    /** The 16 hex digits that name the representation fetched from [url]. */
    fun url16Of(url: HttpUrl): String =
        MessageDigest.getInstance("SHA-256").digest(url.toString().toByteArray())
            .take(8).joinToString("") { "%02x".format(it) }

    /** Starts the part over for a whole representation served from [url]. */
    suspend fun startWholeRepresentation(
        part: InvocationPart,
        crypto: InvocationCrypto,
        identity: String,
        url: String,
        contentLength: Long?,
    ) {
        part.close()
        val existing = part.file
        // An existing part file is reused and truncated to zero; otherwise a new one is named from
        // identity and the declared length, which may be null.
        val file = existing ?: File(partsDirectory, MediaCacheGuard.partName(identity, contentLength))
        withContext(Dispatchers.IO) {
            file.parentFile?.mkdirs()
            part.handle = openPart(file).also { it.setLength(0L) }
        }
        if (existing == null) {
            (mediaCacheGuard as DefaultMediaCacheGuard).withPartIndex { index -> index[identity] = file }
            part.createdHere = true
        }
        part.file = file
        part.url16 = url
        part.nameTotal = MediaCacheGuard.parsePartName(file.name)?.total
        part.validatedTotal = null
        part.untouchedPartOnDisk = false
        part.announcePartFacts()
    }

    /**
     * Writes [body] into the part from [offset]. [total] is the whole file's size when the body is one segment
     * of it; else the body is the whole file. Throws a size terminal past [declaredBound] or [maxSizeBytes], a
     * disk terminal when free space falls under [freeSpaceMarginBytes], and an IOException for a short body.
     */
    suspend fun writeBody(
        body: ResponseBody,
        crypto: InvocationCrypto,
        part: InvocationPart,
        identity: String,
        offset: Long,
        total: Long?,
        contentLength: Long?,
        declaredBound: Long,
        maxSizeBytes: () -> Long?,
        onProgress: (Long, Long?) -> Unit,
        freeSpaceMarginBytes: () -> Long,
        onBytesReceived: (Long) -> Unit,
    ) {
        // A 206 supplies total from Content-Range; a 200 gives null, and the file's size is offset
        // plus the body length, as in 0 + 1000 = 1000.
        val fileTotal = total ?: contentLength?.let { offset.saturatingPlus(it) }
        val handle = part.handle ?: error("The part is not open")
        // The decryptor is positioned at offset so the CTR keystream lines up with the first byte
        // of this body.
        val decrypt = crypto.at(offset)
        var position = offset
        withContext(Dispatchers.IO) { handle.seek(offset) }
        onProgress(position, fileTotal)
        val buffer = ByteArray(BUFFER_BYTES)
        body.byteStream().use { input ->
            while (true) {
                currentCoroutineContext().ensureActive()
                val read = runInterruptible(Dispatchers.IO) { input.read(buffer) }
                if (read < 0) break
                val end = position.saturatingPlus(read.toLong())
                val cap = maxSizeBytes()
                // Checked before writing, so no byte past the bound lands in the part: with a cap
                // of 500, position 480 and a read of 64, end is 544, and the body is refused with
                // the smaller of the two limits.
                if (end > declaredBound || (cap != null && end > cap)) {
                    refuseOverCap(minOf(declaredBound, cap ?: declaredBound), fileTotal)
                }
                decrypt(buffer, read)
                runInterruptible(Dispatchers.IO) { handle.write(buffer, 0, read) }
                part.untouchedPartOnDisk = false
                position = end
                onBytesReceived(read.toLong())
                onProgress(position, fileTotal)
                if (deviceIsBelowItsFloor(part, freeSpaceMarginBytes)) {
                    terminal(TerminalKind.Disk, "Free space ran out while downloading this media")
                }
            }
        }
        // A body that stops early is an IOException: from offset 512 with a length of 256, ending
        // at 700 gives 188 of 256 bytes.
        if (contentLength != null && position - offset != contentLength) {
            throw IOException("The media download ended after ${position - offset} of $contentLength bytes")
        }
        fileTotal?.let { part.learnTotal(mediaCacheGuard, identity, it) }
    }

    /** A 200 answered a ranged request: the whole representation replaces the part. */
    suspend fun restartFromReplacement(
        response: Response,
        crypto: InvocationCrypto,
        part: InvocationPart,
        identity: String,
        start: Long,
        declaredBound: Long,
        maxSizeBytes: () -> Long?,
        onProgress: (Long, Long?) -> Unit,
        freeSpaceMarginBytes: () -> Long,
        onBytesReceived: (Long) -> Unit,
    ): Outcome {
        val body = response.body
        refuseEncodedBody(response, part, identity)
        // The server ignored the range from [start]; it will ignore the next one too.
        part.rangeless = true
        // A 200 to a ranged request spends a restart too; past MAX_RESTARTS it answers
        // ReplayFailed, and download's restart then ends the transfer: at 2 used this makes 3,
        // restart makes 4, and 4 > 2 gives a Protocol terminal.
        part.restartsUsed++
        if (part.restartsUsed > MAX_RESTARTS) return ReplayFailed
        val contentLength = body.contentLength().takeIf { it >= 0L }
        maxSizeBytes()?.let { cap -> if (contentLength != null && contentLength > cap) refuseOverCap(cap, contentLength) }
        // response.request is the request that produced this response, after any redirects, so
        // url16 names the representation actually served.
        startWholeRepresentation(part, crypto, identity, url16Of(response.request.url), contentLength)
        writeBody(
            body, crypto, part, identity, 0L, null, contentLength, declaredBound, maxSizeBytes, onProgress,
            freeSpaceMarginBytes, onBytesReceived,
        )
        return Done(part.requireFile())
    }

    /** A 206 answered the ranged request: its segment extends the part. */
    suspend fun appendSegment(
        response: Response,
        crypto: InvocationCrypto,
        part: InvocationPart,
        identity: String,
        resume: ResumePoint,
        expectedSizeBytes: Long?,
        declaredBound: Long,
        maxSizeBytes: () -> Long?,
        onProgress: (Long, Long?) -> Unit,
        freeSpaceMarginBytes: () -> Long,
        onBytesReceived: (Long) -> Unit,
    ): Outcome {
        refuseEncodedBody(response, part, identity)
        val range = response.header("Content-Range")?.let { CONTENT_RANGE.matchEntire(it.trim()) }
            ?: terminal(TerminalKind.Protocol, "A ranged media download came without a valid Content-Range")
        // For bytes 512-767/1024 this yields first 512, last 767 and total 1024.
        val (first, last, total) = range.destructured.toList().map { it.toLong() }
        // A segment elsewhere than asked for, or of a representation of another size, cannot extend the part.
        if (first != resume.start || last < first || last >= total || (resume.total != null && resume.total != total)) {
            return RangeRefused
        }
        if (expectedSizeBytes != null && total > maxOf(expectedSizeBytes, declaredBound)) refuseOverCap(declaredBound, total)
        maxSizeBytes()?.let { cap -> if (total > cap) refuseOverCap(cap, total) }
        val body = response.body
        // The segment's length is last - first + 1, 256 for 512-767, and writeBody checks that
        // exactly that many bytes arrive.
        writeBody(
            body, crypto, part, identity, first, total, last - first + 1, declaredBound, maxSizeBytes, onProgress,
            freeSpaceMarginBytes, onBytesReceived,
        )
        // 767 + 1 = 768 < 1024 asks for more; 1023 + 1 equals the total and finishes.
        return if (last + 1 < total) MoreToFetch else Done(part.requireFile())
    }

    private fun transient(kind: TransientKind, reason: String) =
        ClassifiedFailure(TransferOutcome.Transient(kind, null), IOException(reason))

    private companion object {
        // Each read and write moves at most 64 KiB, and cancellation, the cap and free space are
        // checked once per such buffer.
        const val BUFFER_BYTES = 64 * 1024
        const val MAX_RESTARTS = 2
    }
}
