// Stand-in for the update server: serves the manifest and APK files of a folder over HTTP on a loopback port, with Range.
package io.element.android.features.selfupdate.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.InetSocketAddress

class UpdateServer(private val folder: File, port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Requests seen, as "METHOD path Range" lines. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val baseUrl: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { serve(it) } }
        server.start()
    }

    private fun serve(exchange: HttpExchange) {
        val range = exchange.requestHeaders.getFirst("Range")
        requests += "${exchange.requestMethod} ${exchange.requestURI.path} ${range.orEmpty()}".trim()
        val file = File(folder, exchange.requestURI.path.removePrefix("/")).canonicalFile
        if (!file.path.startsWith(folder.canonicalPath + File.separator) || !file.isFile) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val length = file.length()
        // Only the number before the dash of a Range header is read, so "bytes=100-199" still gets
        // bytes 100 to the end, and "bytes=-500" gives null and a full 200 reply. HTTP asks for
        // bytes 100 to 199 and for the last 500 bytes there.
        val start = range?.removePrefix("bytes=")?.substringBefore('-')?.toLongOrNull()
        if (start != null && start >= length) {
            exchange.responseHeaders.add("Content-Range", "bytes */$length")
            exchange.sendResponseHeaders(416, -1)
            return
        }
        val from = start ?: 0L
        if (start != null) {
            exchange.responseHeaders.add("Content-Range", "bytes $from-${length - 1}/$length")
        }
        exchange.responseHeaders.add("Content-Type", if (file.name.endsWith(".json")) "application/json" else "application/vnd.android.package-archive")
        exchange.sendResponseHeaders(if (start != null) 206 else 200, length - from)
        RandomAccessFile(file, "r").use { input ->
            input.seek(from)
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                exchange.responseBody.write(buffer, 0, read)
            }
        }
    }

    override fun close() = server.stop(0)

    companion object {
        /** Serves the folder given first on the port given second (default 8480) until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = UpdateServer(File(args.getOrElse(0) { "." }), args.getOrElse(1) { "8480" }.toInt())
            println("Update server on ${server.baseUrl}, serving ${File(args.getOrElse(0) { "." }).absolutePath}")
        }
    }
}
