/*
 * Builds media download components for Robolectric tests from the application's dependency graph,
 * against a local homeserver whose media repository serves files from a "served" folder under the
 * app's files directory. Creating the session turns the video download preference on. Both
 * downloads() and sessionDownloads() then wait up to five seconds for the gate to report enabled
 * before handing the downloads back. serve() writes random bytes under a media id so a test can
 * compare a download against them, and setGate and setOnline change the preference and the
 * shadowed connectivity mid-test. close() cancels the scope passed to downloads() and shuts the
 * homeserver.
 */
package io.element.android.libraries.matrix.impl.media

import android.content.Context
import android.net.ConnectivityManager
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.DownloadReason
import io.element.android.libraries.matrix.api.media.MediaDownloadRequest
import io.element.android.libraries.matrix.api.media.MediaDownloadState
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.impl.media.server.MediaRepositoryServer
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import io.element.android.x.homeserver.LocalHomeserver
import java.io.File
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** A session's media downloads built from the app graph, against the stand-in homeserver's media repository, with video downloads on. */
class MediaTestSession : AutoCloseable {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val graph = app.get()
    /**
     * One folder is shared by the homeserver, serve() and the HTTPS server; mkdirs lets serve()
     * write without a missing parent.
     */
    private val served = File(app.filesDir, "served").apply { mkdirs() }
    /** The session's homeserver, which knows [TOKEN]; its media repository is [server]. */
    private val homeserver = LocalHomeserver(mediaFolder = served).apply { accessTokens[TOKEN] = "@me:x" }
    val server = homeserver.media
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings; Dispatchers.IO
     * suits blocking file and socket work.
     */
    val sessionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // The preference is written before any download set is built, so the readiness wait in
        // downloads() can find the gate enabled.
        setGate(true)
    }

    /** A stand-in media server on HTTPS with a fresh self-signed certificate, and a client that trusts it. */
    fun httpsServer(): Pair<MediaRepositoryServer, OkHttpClient> {
        // The old keystore is deleted first, because keytool refuses to generate a key pair under
        // an alias that already exists in the store.
        val keystore = File(app.cacheDir, "media-server.p12").apply { delete() }
        // keytool comes from the running JDK's java.home.
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        ProcessBuilder(
            keytool, "-genkeypair", "-alias", "media", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", keystore.path,
            "-storepass", "secret", "-keypass", "secret",
        ).inheritIO().start().waitFor()
        val keys = KeyStore.getInstance("PKCS12").apply { keystore.inputStream().use { load(it, "secret".toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, "secret".toCharArray()) }.keyManagers
        // The trust manager is built from the same keystore, so the client trusts exactly this
        // self-signed certificate; single() throws unless the factory yields one manager.
        val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keys) }.trustManagers.single() as X509TrustManager
        // The server context carries only key managers and the client context only the trust
        // manager.
        val serverContext = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        val clientContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
        // OkHttp takes the socket factory together with its trust manager.
        val client = OkHttpClient.Builder().sslSocketFactory(clientContext.socketFactory, trustManager).build()
        return MediaRepositoryServer(served, TOKEN, serverContext) to client
    }

    /**
     * With the defaults, downloads go to the plain HTTP repository with TOKEN. Tests can pass
     * another token, URL or the HTTPS client. jitterFraction always returns 0.0, so whatever it
     * scales adds nothing. The runBlocking wait throws TimeoutCancellationException if the gate is
     * not enabled within 5 000 ms.
     */
    internal fun downloads(token: String = TOKEN, serverUrl: String = server.url, client: OkHttpClient = OkHttpClient()): DefaultMediaDownloads {
        // The same guard instance goes to both the downloads and the streaming downloader.
        val guard = graph.defaultMediaCacheGuardProvider()
        return createMediaDownloads(
            gate = graph.defaultVideoDownloadGateProvider(),
            guard = guard,
            mediaCacheDirectory = app.cacheDir,
            networkMonitor = graph.defaultNetworkMonitorProvider(),
            downloader = StreamingMediaDownloader(client, serverUrl, token, guard, File(app.cacheDir, "temp/media")),
            sessionCoroutineScope = sessionScope,
            jitterFraction = { 0.0 },
        ).also { runBlocking { withTimeout(5_000) { it.gate.isEnabled.first { enabled -> enabled } } } }
    }

    /** The media downloads of a stored session, from its session graph: its homeserver is [server], which asks for its token. */
    internal suspend fun sessionDownloads(): DefaultMediaDownloads {
        // The stored session uses TOKEN and the server URL, and the homeserver maps TOKEN to
        // @me:x, so the session graph's downloads authenticate against [server].
        graph.databaseSessionStoreProvider().addSession(SessionData("@me:x", "me", true, accessToken = TOKEN, homeserverUrl = server.url))
        val downloads = graph.sessionGraph(UserId("@me:x")).providesMediaDownloadsProvider() as DefaultMediaDownloads
        withTimeout(5_000) { downloads.gate.isEnabled.first { enabled -> enabled } }
        return downloads
    }

    /**
     * Returns exactly the bytes written to served/mediaId; a size of 0 gives an empty file.
     */
    fun serve(mediaId: String, size: Int): ByteArray =
        Random.nextBytes(size).also { File(served, mediaId).writeBytes(it) }

    fun setGate(enabled: Boolean) {
        // commit() writes synchronously, unlike apply(), so the flag is stored before setGate
        // returns.
        app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)
            .edit().putBoolean(VideoDownloadFlagKey, enabled).commit()
    }

    fun setOnline(online: Boolean) {
        // Marks the shadowed default network active or inactive. It then calls every registered
        // callback with the same network id 1: onAvailable when going online, onLost when going
        // offline.
        val manager = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        manager.setDefaultNetworkActive(online)
        val network = ShadowNetwork.newInstance(1)
        manager.networkCallbacks.forEach { if (online) it.onAvailable(network) else it.onLost(network) }
    }

    override fun close() {
        sessionScope.cancel()
        homeserver.close()
    }

    companion object {
        /**
         * Takes only the first emitted state for an Inline request of mediaId.
         */
        internal suspend fun DefaultMediaDownloads.state(mediaId: String): MediaDownloadState =
            downloadState(request(mediaId, DownloadReason.Inline)).first()

        /**
         * Waits up to 15 000 ms for a state matching predicate, then throws
         * TimeoutCancellationException.
         */
        internal suspend fun DefaultMediaDownloads.awaitState(mediaId: String, predicate: (MediaDownloadState) -> Boolean) =
            withTimeout(15_000) { downloadState(request(mediaId, DownloadReason.Inline)).first(predicate) }

        const val TOKEN = "syt_token"

        fun request(mediaId: String, reason: DownloadReason, declared: Long? = null, callerMaxBytes: Long? = null) =
            MediaDownloadRequest(
                source = MediaSource("mxc://example.org/$mediaId"),
                reason = reason,
                callerMaxBytes = callerMaxBytes,
                declaredSizeBytes = declared,
                filename = "$mediaId.mp4",
                mimeType = "video/mp4",
            )
    }
}
