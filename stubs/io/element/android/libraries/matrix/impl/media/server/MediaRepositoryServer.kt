// Stands in for the homeserver's media repository download endpoint (/_matrix/client/v1/media/download), on loopback.
package io.element.android.libraries.matrix.impl.media.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import javax.net.ssl.SSLContext

/**
 * Serves the files of [folder] by media id: 200 with the whole file, 206 for a `Range: bytes=a-[b]`, 416 for a
 * range past the end, 404 for an unknown id and 401 when [isAuthorized] refuses the `Authorization` header. One-shot
 * answers queued for a media id come first: a status (429 with `Retry-After`, 5xx), a body cut off after some bytes, or
 * a redirect. It serves on [server], the homeserver's own or one of its own (see the second constructor).
 */
class MediaRepositoryServer(
    private val folder: File,
    private val isAuthorized: (authorization: String?) -> Boolean,
    private val server: HttpServer,
) : AutoCloseable {
    /** A media repository on a loopback server of its own that asks for [accessToken] (if any); HTTPS with an [sslContext]. */
    constructor(folder: File, accessToken: String?, sslContext: SSLContext? = null) : this(
        folder,
        { authorization -> accessToken == null || authorization == "Bearer $accessToken" },
        if (sslContext != null) {
            HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                httpsConfigurator = HttpsConfigurator(sslContext)
            }
        } else {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        },
    ) {
        server.start()
    }

    private sealed interface Planned {
        class Status(val code: Int, val retryAfterSeconds: Long?) : Planned
        class CutAfter(val bytes: Long) : Planned
        class Redirect(val location: String) : Planned
    }

    private val planned = ConcurrentHashMap<String, ConcurrentLinkedQueue<Planned>>()

    /** The `Range` header of each request served, in order (null for none). */
    val ranges: MutableList<String?> = Collections.synchronizedList(mutableListOf())

    init {
        server.createContext(PREFIX) { exchange ->
            try {
                serve(exchange)
            } finally {
                // Closing a body cut short drops the connection.
                runCatching { exchange.close() }
            }
        }
    }

    /** The URL the session's homeserver URL points at. */
    val url: String
        get() = "${if (server is HttpsServer) "https" else "http"}://127.0.0.1:${server.address.port}"

    fun respondNext(mediaId: String, code: Int, retryAfterSeconds: Long? = null) = plan(mediaId, Planned.Status(code, retryAfterSeconds))

    /** The next answer for [mediaId] announces the whole body but ends the connection after [bytes]. */
    fun cutNextAfter(mediaId: String, bytes: Long) = plan(mediaId, Planned.CutAfter(bytes))

    fun redirectNext(mediaId: String, location: String) = plan(mediaId, Planned.Redirect(location))

    private fun plan(mediaId: String, answer: Planned) {
        planned.getOrPut(mediaId) { ConcurrentLinkedQueue() }.add(answer)
    }

    private fun serve(exchange: HttpExchange) {
        val range = exchange.requestHeaders.getFirst("Range")
        ranges += range
        if (!isAuthorized(exchange.requestHeaders.getFirst("Authorization"))) {
            return sendError(exchange, 401, "M_UNKNOWN_TOKEN")
        }
        val mediaId = exchange.requestURI.path.removePrefix(PREFIX).substringAfter('/')
        val file = File(folder, mediaId)
        if (mediaId.isEmpty() || '/' in mediaId || !file.isFile) return sendError(exchange, 404, "M_NOT_FOUND")
        var cutAfter: Long? = null
        when (val next = planned[mediaId]?.poll()) {
            is Planned.Status -> {
                next.retryAfterSeconds?.let { exchange.responseHeaders.add("Retry-After", it.toString()) }
                return sendError(exchange, next.code, if (next.code == 429) "M_LIMIT_EXCEEDED" else "M_UNKNOWN")
            }
            is Planned.Redirect -> {
                exchange.responseHeaders.add("Location", next.location)
                exchange.sendResponseHeaders(302, -1)
                return
            }
            is Planned.CutAfter -> cutAfter = next.bytes
            null -> Unit
        }
        val length = file.length()
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        exchange.responseHeaders.add("Content-Type", "application/octet-stream")
        var start = 0L
        var end = length - 1
        val match = range?.let { RANGE.matchEntire(it.trim()) }
        if (match != null) {
            start = match.groupValues[1].toLong()
            match.groupValues[2].takeIf { it.isNotEmpty() }?.let { end = minOf(end, it.toLong()) }
            if (start >= length || end < start) {
                exchange.responseHeaders.add("Content-Range", "bytes */$length")
                exchange.sendResponseHeaders(416, -1)
                return
            }
            exchange.responseHeaders.add("Content-Range", "bytes $start-$end/$length")
        }
        val count = end - start + 1
        exchange.sendResponseHeaders(if (match != null) 206 else 200, if (count == 0L) -1 else count)
        val toSend = minOf(count, cutAfter ?: count)
        try {
            file.inputStream().use { input ->
                input.skip(start)
                val buffer = ByteArray(8192)
                var left = toSend
                while (left > 0) {
                    val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                    if (read < 0) break
                    exchange.responseBody.write(buffer, 0, read)
                    left -= read
                }
                exchange.responseBody.flush()
            }
        } catch (e: IOException) {
            // The client went away.
        }
    }

    private fun sendError(exchange: HttpExchange, code: Int, errcode: String) {
        val body = """{"errcode":"$errcode","error":"HTTP $code"}""".toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }

    override fun close() {
        server.stop(0)
    }

    private companion object {
        const val PREFIX = "/_matrix/client/v1/media/download/"
        val RANGE = Regex("""bytes=(\d+)-(\d*)""")
    }
}
