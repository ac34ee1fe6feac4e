package io.element.android.features.messages.impl.stickers

import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebViewCompat
import io.element.android.libraries.matrix.api.media.ImageInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidCustomStickerHostViewTest {
    @Test
    fun `the page is admitted by its challenge and its selection request gives a sticker selection`() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        val host = AndroidCustomStickerHostView(webView)
        val origin = "https://stickers.example.org"
        val profile = "sticker_" + "cd".repeat(32)
        val bridge = File("src/main/assets/sticker_picker_bridge.js").readText()
        val requests = mutableListOf<String>()
        host.setProfile(profile)
        host.applySettings()
        host.addMessageListener(setOf(origin)) { raw, _ -> requests += raw }
        host.addDocumentStartScript(bridge, setOf(origin))
        host.setCallbacks(
            CustomStickerHostCallbacks().apply {
                onNavigation = { _, _, _ -> false }
                onPageStarted = {}
                onPageFinished = {}
                onSslError = { it.cancel() }
                onPermissionRequest = {}
                onGeolocationRequest = {}
                onPopup = {}
                onDownload = {}
                onRendererGone = {}
            },
        )
        host.loaded = true
        webView.loadUrl("$origin/picker")
        val engine = WebViewCompat.engine(webView)
        assertEquals(profile, engine.profile)
        assertEquals(listOf(bridge to setOf(origin)), engine.scripts)
        with(webView.settings) {
            assertTrue(javaScriptEnabled)
            assertFalse(allowFileAccess)
            assertFalse(allowContentAccess)
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, mixedContentMode)
        }

        val request = """{"api":"fromWidget","widgetId":"w","requestId":"q1","action":"m.sticker",""" +
            """"data":{"name":"cat","content":{"url":"mxc://x/cat","info":{"w":64,"h":64}}}}"""
        val frame = """{"payload":$request,"replyToken":"t1"}"""
        // Nothing is taken before the page answered the challenge.
        WebViewCompat.postFromPage(webView, "elementSticker", origin, true, frame)
        host.admitDocument()
        val ready = Regex("""JSON\.stringify\((.*)\)\);""").find(shadowOf(webView).lastEvaluatedJavascript)!!.groupValues[1]
        // A sub-frame, or a page of another origin, is not admitted.
        WebViewCompat.postFromPage(webView, "elementSticker", origin, false, ready)
        WebViewCompat.postFromPage(webView, "elementSticker", "https://other.example.org", true, ready)
        WebViewCompat.postFromPage(webView, "elementSticker", origin, true, frame)
        assertEquals(emptyList<String>(), requests)

        WebViewCompat.postFromPage(webView, "elementSticker", origin, true, ready)
        WebViewCompat.postFromPage(webView, "elementSticker", origin, true, frame)
        val command = customStickerCommand(requests.single()) as CustomStickerCommand.Select
        assertEquals("q1", command.correlationId)
        assertEquals(StickerSelection("cat", "mxc://x/cat", ImageInfo(height = 64, width = 64)), command.selection)
    }
}
