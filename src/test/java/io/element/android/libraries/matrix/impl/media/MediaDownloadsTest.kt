/*
 * Exercises a session's media downloads end to end against a local test server. It covers
 * awaiting, user toggles between waiting, paused and resumed, automatic candidates under a size
 * budget, retries, ranged resumes, failure classification, size caps, redirects, cache wipes and
 * the video download gate. MediaTestSession supplies the app, graph and server, plus helpers to
 * serve files and switch the network and gate. Each test builds a DefaultMediaDownloads, serves
 * files, and checks both the bytes and the state reported per media id. The server records each
 * request's Range header, and tearDown closes the session after every test.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.media.DownloadReason
import io.element.android.libraries.matrix.api.media.InvalidationReason
import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.matrix.api.media.MediaDownloadState
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.impl.media.MediaTestSession.Companion.awaitState
import io.element.android.libraries.matrix.impl.media.MediaTestSession.Companion.request
import io.element.android.libraries.matrix.impl.media.MediaTestSession.Companion.state
import java.io.File
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaDownloadsTest {
    private val session = MediaTestSession()
    private val app = session.app
    private val graph = session.graph
    private val server = session.server
    /**
     * A getter, so each use asks the graph's provider again.
     */
    private val guard get() = graph.defaultMediaCacheGuardProvider()

    @After
    fun tearDown() = session.close()

    /**
     * token defaults to the session's own token. Passing another one makes the server answer as
     * unauthorized, as the stale case below shows.
     */
    private fun downloads(token: String = MediaTestSession.TOKEN) = session.downloads(token)

    private fun serve(mediaId: String, size: Int) = session.serve(mediaId, size)

    private fun setGate(enabled: Boolean) = session.setGate(enabled)

    private fun setOnline(online: Boolean) = session.setOnline(online)

    @Test
    fun `await, offline wait, pause and resume, auto candidates within the budget, retry after a 5xx, invalidate`() = runBlocking<Unit> {
        // The session graph's downloads reach the session's homeserver with its access token.
        val downloads = session.sessionDownloads()
        val bytes = serve("awaited", 300_000)
        // await suspends until the file is complete and returns it in a Result; getOrThrow
        // rethrows any failure.
        val file = downloads.await(request("awaited", DownloadReason.Inline)).getOrThrow()
        assertArrayEquals(bytes, file.readBytes())
        assertEquals(MediaDownloadState.Downloaded(300_000), downloads.state("awaited"))

        // Offline, a click starts a download that waits for the network; the next click pauses it, and once the
        // network is back the third resumes it to the end.
        serve("toggled", 200_000)
        val toggled = request("toggled", DownloadReason.Manual)
        setOnline(false)
        downloads.onUserToggle(toggled)
        // The toggle only starts the download, which runs asynchronously, so the state is polled
        // until it changes.
        downloads.awaitState("toggled") { it is MediaDownloadState.WaitingNetwork }
        downloads.onUserToggle(toggled)
        // The second toggle pauses right away with 0 bytes, since nothing came while offline.
        assertEquals(MediaDownloadState.Paused(0, null), downloads.state("toggled"))
        setOnline(true)
        downloads.onUserToggle(toggled)
        downloads.awaitState("toggled") { it is MediaDownloadState.Downloaded }

        // Resumed at once, while the paused transfer is still stopping: the transfer goes on from the partial file.
        val resumedBytes = serve("resumed", 32_000_000)
        val resumed = request("resumed", DownloadReason.Manual)
        downloads.onUserToggle(resumed)
        downloads.awaitState("resumed") { it is MediaDownloadState.Downloading && it.bytes > 0 }
        downloads.onUserToggle(resumed)
        downloads.onUserToggle(resumed)
        downloads.awaitState("resumed") { it is MediaDownloadState.Downloaded }
        // The last request carried a Range header, so the transfer went on from the partial file
        // instead of starting again.
        assertTrue(server.ranges.last()!!.startsWith("bytes="))
        // An Inline await of the finished id returns the same complete content.
        assertArrayEquals(resumedBytes, downloads.await(request("resumed", DownloadReason.Inline)).getOrThrow().readBytes())

        // The small candidate fits the 512 MiB budget, the one declared at 600 MB does not.
        serve("small", 10_000)
        serve("huge", 10_000)
        // The budget is checked against the declared size. 600 000 000 bytes exceed 512 MiB, which
        // is 536 870 912 bytes, while 10 000 do not, even though both files are served at 10 000
        // bytes.
        downloads.setAutoCandidates(
            RoomId("!room:example.org"),
            listOf(request("small", DownloadReason.Auto, declared = 10_000), request("huge", DownloadReason.Auto, declared = 600_000_000)),
        )
        downloads.awaitState("small") { it is MediaDownloadState.Downloaded }
        assertEquals(MediaDownloadState.NotDownloaded, downloads.state("huge"))

        // A 503 is retried after the backoff.
        serve("flaky", 5_000)
        server.respondNext("flaky", 503)
        val started = System.currentTimeMillis()
        assertTrue(downloads.await(request("flaky", DownloadReason.Inline)).isSuccess)
        // Wall time around await shows that at least 1.5 s of backoff passed before the retry
        // succeeded.
        assertTrue(System.currentTimeMillis() - started >= 1_500)

        // Invalidating a wiped cache drops what was downloaded.
        downloads.invalidateAll(InvalidationReason.CacheWiped)
        // awaited was downloaded earlier, yet reads NotDownloaded after the invalidation.
        assertEquals(MediaDownloadState.NotDownloaded, downloads.state("awaited"))
    }

    @Test
    fun `ranged resume after an interruption, statuses, size cap and insecure redirects`() = runBlocking<Unit> {
        val downloads = downloads()
        val bytes = serve("cut", 250_000)
        // The first response stops after 100 000 bytes. The retry asks for the rest, so the server
        // sees no Range first and then bytes=100000-.
        server.cutNextAfter("cut", 100_000)
        assertArrayEquals(bytes, downloads.await(request("cut", DownloadReason.Inline)).getOrThrow().readBytes())
        assertEquals(listOf(null, "bytes=100000-"), server.ranges.toList())

        // An encrypted attachment cut off mid-block resumes from the block boundary and decrypts to the same bytes.
        val key = Random.nextBytes(32)
        // 16-byte counter block: 8 random bytes followed by 8 zero bytes.
        val iv = Random.nextBytes(8) + ByteArray(8)
        val plain = Random.nextBytes(70_000)
        File(app.filesDir, "served/sealed").writeBytes(
            Cipher.getInstance("AES/CTR/NoPadding")
                .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
                .doFinal(plain),
        )
        // Cut 7 bytes past a 16-byte block boundary, since 30 000 = 1875 × 16. The resume restarts
        // at 30 000 and drops the 7 bytes of the partial block.
        server.cutNextAfter("sealed", 30_007)
        // key.k holds the key as URL-safe base64 without padding; iv holds the IV as standard
        // base64 without padding.
        val json = """{"key":{"k":"${Base64.getUrlEncoder().withoutPadding().encodeToString(key)}"},""" +
            """"iv":"${Base64.getEncoder().withoutPadding().encodeToString(iv)}"}"""
        // The same request, with a source that carries the encryption JSON, so the download is
        // decrypted.
        val sealed = request("sealed", DownloadReason.Inline).copy(source = MediaSource("mxc://example.org/sealed", json))
        assertArrayEquals(plain, downloads.await(sealed).getOrThrow().readBytes())
        assertEquals("bytes=30000-", server.ranges.last())

        // Nothing was served as absent, and the failure is classified as Terminal NotFound.
        assertEquals(TransferOutcome.Terminal(TerminalKind.NotFound), downloads.failure("absent"))
        serve("secret", 1_000)
        assertEquals(TransferOutcome.Terminal(TerminalKind.Unauthorized), downloads(token = "stale").failure("secret"))

        // A part longer than the file (416 on resume) is dropped and the file fetched whole.
        val stale = serve("stale", 4_000)
        File(app.cacheDir, "temp/media").mkdirs()
        // An 8 000-byte part file under the name partName gives for this identity. It is twice the
        // 4 000-byte file, so a ranged request would start past the end.
        File(app.cacheDir, "temp/media/" + MediaCacheGuard.partName(identity("stale"), null)).writeBytes(ByteArray(8_000))
        assertArrayEquals(stale, downloads.await(request("stale", DownloadReason.Inline)).getOrThrow().readBytes())

        // A 429 is retried and its Retry-After holds back automatic downloads.
        serve("limited", 1_000)
        server.respondNext("limited", 429, retryAfterSeconds = 20)
        assertTrue(downloads.await(request("limited", DownloadReason.Inline)).isSuccess)
        // Retry-After is 20 s. Checking for more than 15 s ahead leaves room for the time the
        // retry took.
        assertTrue(downloads.rateLimitCooldown.deadlineMillis > System.currentTimeMillis() + 15_000)

        serve("big", 50_000)
        // callerMaxBytes of 10 000 is below the 50 000 served, so the outcome carries the Size
        // kind and the size 50 000, and no file is kept.
        assertEquals(TransferOutcome.Terminal(TerminalKind.Size, 50_000), downloads.failure("big", callerMaxBytes = 10_000))
        assertEquals(MediaDownloadState.NotDownloaded, downloads.state("big"))

        // An HTTPS download redirected to plain HTTP is refused before anything is asked of the HTTP server.
        val (httpsServer, client) = session.httpsServer()
        httpsServer.use {
            serve("hop", 1_000)
            httpsServer.redirectNext("hop", server.url + "/_matrix/client/v1/media/download/example.org/hop")
            // Requests the plain server has seen so far. The count must not change, and the HTTPS
            // server must see exactly one request, the one it redirected.
            val served = server.ranges.size
            val outcome = session.downloads(serverUrl = httpsServer.url, client = client).failure("hop")
            assertEquals(TransferOutcome.Terminal(TerminalKind.Protocol), outcome)
            assertEquals(served, server.ranges.size)
            assertEquals(1, httpsServer.ranges.size)
        }
    }

    @Test
    fun `retention marks, wipe empties the cache and cancels earlier publishes`() = runBlocking<Unit> {
        val downloads = downloads()
        serve("kept", 2_000)
        val file = downloads.await(request("kept", DownloadReason.Inline)).getOrThrow()
        // retain returns a mark. While the identity is retained, deleteIfUnclaimed returns false
        // and leaves the file in place.
        val mark = guard.retain(identity("kept"))
        assertFalse(guard.deleteIfUnclaimed(identity("kept"), file))
        assertTrue(file.exists())
        // Generation taken before the wipe. After the wipe, publishing with it skips the block and
        // returns null.
        val generation = guard.currentGeneration()
        guard.wipe()
        assertNull(guard.publishing(generation) { "published" })
        assertFalse(file.exists())
        assertTrue(File(app.cacheDir, "temp/media").list()!!.isEmpty())
        // The wipe leaves no temp-wipe- folders behind in the cache directory.
        assertTrue(app.cacheDir.list()!!.none { it.startsWith("temp-wipe-") })
        // The wipe dropped the marks; releasing an old one changes nothing.
        guard.release(identity("kept"), mark)
        // After the wipe, kept reports NotDownloaded.
        downloads.awaitState("kept") { it == MediaDownloadState.NotDownloaded }
    }

    @Test
    fun `the video download gate switches downloads off and on`() = runBlocking<Unit> {
        val downloads = downloads()
        val gate = graph.defaultVideoDownloadGateProvider()
        serve("clip", 2_000)
        setOnline(false)
        // Started while offline, so the clip waits for the network.
        downloads.start(request("clip", DownloadReason.Manual))
        downloads.awaitState("clip") { it is MediaDownloadState.WaitingNetwork }
        setGate(false)
        // Waits for the gate to report off before checking that the waiting clip has dropped back
        // to NotDownloaded.
        withTimeout(5_000) { gate.isEnabled.first { !it } }
        downloads.awaitState("clip") { it == MediaDownloadState.NotDownloaded }
        setOnline(true)
        downloads.start(request("clip", DownloadReason.Manual))
        // With the gate off, start does nothing even when online, and the state stays
        // NotDownloaded right after the call.
        assertEquals(MediaDownloadState.NotDownloaded, downloads.state("clip"))
        setGate(true)
        withTimeout(5_000) { gate.isEnabled.first { it } }
        downloads.start(request("clip", DownloadReason.Manual))
        downloads.awaitState("clip") { it is MediaDownloadState.Downloaded }
    }

    /**
     * Returns the outcome of a ClassifiedFailure from an Inline await. It returns null when the
     * await succeeds or fails with another exception type.
     */
    private suspend fun DefaultMediaDownloads.failure(mediaId: String, callerMaxBytes: Long? = null): TransferOutcome? =
        (await(request(mediaId, DownloadReason.Inline, callerMaxBytes = callerMaxBytes)).exceptionOrNull() as? ClassifiedFailure)?.outcome

    /**
     * Builds the cache identity from an mxc source on example.org with no encryption info.
     */
    private fun identity(mediaId: String) = mediaCacheIdentity(MediaSource("mxc://example.org/$mediaId"))
}
