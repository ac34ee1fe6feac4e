/*
 * Opens a custom sticker page through CustomStickerHostController in Robolectric and checks the
 * WebView it sets up and the messages it lets through. The test stores a session with a valid
 * token and registers a WebView package. It builds the controller from a capturing host factory,
 * the bridge script read from the app's assets, an admission callback that goes through the
 * profile registry, and an event list. After open it checks the WebView's profile, injected
 * script, settings and loaded URL. It then plays page loading and posted messages, where a sticker
 * request counts only after the page has sent its ready answer from the main frame of the launch
 * origin.
 */
package io.element.android.features.messages.impl.stickers

import android.content.pm.PackageInfo
import android.webkit.WebSettings
import androidx.webkit.WebViewCompat
import io.element.android.features.licenses.impl.AssetLicensesProvider
import io.element.android.libraries.matrix.api.media.ImageInfo
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class CustomStickerHostControllerTest {
    @Test
    fun `a custom page opens hardened with the bridge script, and after the handshake its selection reaches the picker`() {
        val application = RuntimeEnvironment.getApplication()
        val graph = (application as MainApplication).get()
        val owner = SessionLifecycleIdentity("@me:x", "/me")
        runBlocking { graph.databaseSessionStoreProvider().addSession(SessionData(owner.userId, owner.sessionPath, isTokenValid = true)) }
        // Gives Robolectric a WebView package to report for the controller's WebView setup.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = "130.0.6723.0" })
        val registry = graph.customStickerProfileCleanup()
        // A session that is not stored with a valid token gets no profile.
        assertTrue(runBlocking { registry.admit(SessionLifecycleIdentity("@gone:x", "/gone")) {} }.isFailure)
        // The factory keeps the host it creates in created, which is how the test reaches the
        // WebView.
        val factory = CapturingStickerHostFactory().apply { delegate = AssetLicensesProvider(application) }
        val bridge = RuntimeEnvironment.getApplication().assets.open("sticker_picker_bridge.js").bufferedReader().use { it.readText() }
        val events = mutableListOf<StickerPickerEvent>()
        // The admission lambda forwards to registry.admit, the same call that refused the unknown
        // session above.
        val controller = CustomStickerHostController(factory, bridge, { identity, close -> registry.admit(identity, close) }, { events += it })
        val origin = "https://stickers.example.org"
        val url = "$origin/picker"
        // An empty sharedFields set means the launch shares no session fields with the page.
        val launch = CustomStickerLaunch().apply {
            this.url = url
            this.origin = origin
            sharedFields = emptySet<CustomStickerSharedField>()
        }
        val document = CustomStickerDocument()
        // allowed = true stands for the user's approval, and getOrThrow fails the test if open
        // returns a failure.
        runBlocking { controller.open(owner, launch, document, allowed = true) }.getOrThrow()

        val webView = factory.created!!.webView
        val engine = WebViewCompat.engine(webView)
        // The engine's profile must pass validCustomStickerProfileName, the naming rule for
        // per-session sticker profiles.
        assertTrue(validCustomStickerProfileName(engine.profile!!))
        // The bridge is injected exactly once and limited to the launch origin.
        assertEquals(listOf(bridge to setOf(origin)), engine.scripts)
        // JavaScript is on for the bridge, file access is off, and mixed content is never allowed.
        with(webView.settings) {
            assertTrue(javaScriptEnabled)
            assertFalse(allowFileAccess)
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, mixedContentMode)
        }
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // Starting and finishing the launch URL must produce exactly one CustomLoaded event
        // carrying the document.
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals(listOf<StickerPickerEvent>(StickerPickerEvent.CustomLoaded(document)), events)
        // The ready answer is cut out of the last script the controller evaluated: the regex
        // captures the argument of JSON.stringify before the closing "));".
        val ready = Regex("""JSON\.stringify\((.*)\)\);""").find(shadowOf(webView).lastEvaluatedJavascript)!!.groupValues[1]
        // A fromWidget m.sticker request with a 64×64 image, wrapped below with reply token t1.
        val request = """{"api":"fromWidget","widgetId":"w","requestId":"q1","action":"m.sticker",""" +
            """"data":{"name":"cat","content":{"url":"mxc://x/cat","info":{"w":64,"h":64}}}}"""
        val frame = """{"payload":$request,"replyToken":"t1"}"""
        // Before the page answered the challenge, from a sub-frame or from another origin, nothing is taken.
        WebViewCompat.postFromPage(webView, "elementSticker", origin, true, frame)
        WebViewCompat.postFromPage(webView, "elementSticker", origin, false, ready)
        WebViewCompat.postFromPage(webView, "elementSticker", "https://other.example.org", true, ready)
        WebViewCompat.postFromPage(webView, "elementSticker", origin, true, frame)
        // Only the CustomLoaded event is still there, so all four posts above were ignored.
        assertEquals(1, events.size)

        // With the ready answer from the main frame of the launch origin, the same frame is now
        // accepted.
        WebViewCompat.postFromPage(webView, "elementSticker", origin, true, ready)
        WebViewCompat.postFromPage(webView, "elementSticker", origin, true, frame)
        val message = events.last() as StickerPickerEvent.CustomMessage
        assertEquals(document, message.transport.document)
        // Parsing the raw message gives a Select whose selection takes its body from name and maps
        // w and h to width and height.
        val command = customStickerCommand(message.raw) as CustomStickerCommand.Select
        assertEquals(StickerSelection("cat", "mxc://x/cat", ImageInfo(height = 64, width = 64)), command.selection)
        // Releases the controller and its page once the checks are done.
        controller.dispose()
    }
}
