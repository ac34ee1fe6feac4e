/*
 * Runs the sticker picker presenter from the room graph of a signed-in session, with its view, and
 * checks what reaches the room and the custom page. picker stores a session for Alice and puts a
 * joined room with the given state events into her client. It builds the room graph and its
 * presenter and composes presenter and view in a ScreenScene on the main dispatcher, and the block
 * gets a reader for the latest state. await renders until a condition holds, and open steps the
 * picker through Open and ChooseSource. The tests check sent timeline events, that approval of the
 * custom provider outlasts a picker, and the custom page's error, retry, handshake and reply.
 */
package io.element.android.features.messages.impl.stickers

import android.content.pm.PackageInfo
import android.webkit.WebView
import androidx.webkit.WebViewCompat
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.tests.ScreenScene
import io.element.android.x.AppTestRunner
import io.element.android.x.MainApplication
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWebView

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerPickerPresenterTest {
    /**
     * Set by picker, so the tests read and change Alice's client through it.
     */
    private lateinit var client: RustMatrixClient

    private fun json(text: String): JsonElement = Json.parseToJsonElement(text)

    /** The sticker picker of [ROOM], from the room graph of a signed-in Alice, shown in its view; [block] reads its state. */
    private fun picker(vararg roomState: JsonElement, block: suspend ScreenScene.(() -> StickerPickerState) -> Unit) = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // Alice's session is stored with a valid token under session path alice-1 before her
        // session graph is asked for.
        appGraph.databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-1", true))
        val session = appGraph.sessionGraph(UserId(ALICE))
        client = session.matrixClientInstance
        // The room is announced as joined with the given state events, so getJoinedRoom finds it
        // below.
        client.onRoomUpdate(RoomInfo(RoomId(ROOM), CurrentUserMembership.JOINED), roomState.toList())
        val roomGraph = session.defaultRoomGraphFactoryProvider().create(client.getJoinedRoom(RoomId(ROOM))!!)
        // The cast to RoomGraphImpl reaches stickerPickerPresenterProvider on the room graph.
        val presenter = (roomGraph as AppGraph.Impl.SessionGraphImpl.RoomGraphImpl).stickerPickerPresenterProvider()
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = "130.0.6723.0" })
        lateinit var state: StickerPickerState
        // state is reassigned on each composition, so the reader passed to block always returns
        // the latest state.
        ScreenScene(Dispatchers.Main) {
            state = presenter.present()
            StickerPickerView(state, false, {}, { _, _ -> }, { _, _, _ -> })
        }.use { it.block { state } }
    }

    /**
     * Renders until the condition holds for the current state, then returns that state.
     */
    private fun ScreenScene.await(state: () -> StickerPickerState, condition: (StickerPickerState) -> Boolean): StickerPickerState {
        renderUntil { condition(state()) }
        return state()
    }

    /** Opens the picker on [source]: the state composed after the source change (an earlier one's events belong to the previous epoch). */
    private fun ScreenScene.open(state: () -> StickerPickerState, source: StickerPickerSource, shown: (StickerPickerState) -> Boolean): StickerPickerState {
        // Waits for no opening id before Open, then for one before ChooseSource, so each event
        // lands in the opening it belongs to.
        await(state) { it.openingId == null }.eventSink(StickerPickerEvent.Open)
        await(state) { it.openingId != null }.eventSink(StickerPickerEvent.ChooseSource(source))
        return await(state) { it.source == source && shown(it) }
    }

    @Test
    fun `a pack sticker picked in the room graph's picker is sent to the room, and nothing without the right to send stickers`() {
        // One pack, p, with a single cat image, so single() below finds exactly one pack and one
        // sticker.
        val pack = json("""{"type":"m.image_pack","state_key":"p","content":{"images":{"cat":{"url":"mxc://x/cat","body":"a cat"}}}}""")
        picker(pack) { state ->
            fun openAndSelect() {
                // Opens the picker on the packs source, selects its lone sticker, and waits until
                // the picker has closed.
                val opened = open(state, StickerPickerSource.Packs) { it.catalog.packs.isNotEmpty() }
                val shown = opened.catalog.packs.single()
                opened.eventSink(StickerPickerEvent.Select(shown.id, shown.stickers.single()))
                await(state) { it.openingId == null }
            }

            openAndSelect()
            // Exactly one timeline event so far, the sticker just sent.
            val sent = client.timelineEvents(RoomId(ROOM)).value.single()
            assertEquals("m.sticker", sent["type"]!!.jsonPrimitive.content)
            // The content keeps the body and url and gets an empty info object.
            assertEquals(json("""{"body":"a cat","url":"mxc://x/cat","info":{}}"""), sent["content"])

            // Stickers need power level 50 now: the picker closes and nothing more is sent.
            val powerLevels = json("""{"type":"m.room.power_levels","state_key":"","content":{"events":{"m.sticker":50}}}""")
            // The room's state now also sets m.sticker to 50 in the power levels.
            client.onRoomUpdate(RoomInfo(RoomId(ROOM), CurrentUserMembership.JOINED), listOf(pack, powerLevels))
            openAndSelect()
            // The second open and select still runs, but the timeline still holds just one event.
            assertEquals(1, client.timelineEvents(RoomId(ROOM)).value.size)
        }
    }

    @Test
    fun `allowing the account's custom provider opens its page, and the approval is kept for the session`() {
        picker { state ->
            client.setAccountData("m.widgets", WIDGETS)
            // An unapproved provider makes the custom source show its Disclosure first.
            val shown = open(state, StickerPickerSource.Custom) { it.custom.status == CustomStickerStatus.Disclosure }
            // AllowCustom names the configured provider; the page then loads, with PAGE as the
            // launch URL.
            shown.eventSink(StickerPickerEvent.AllowCustom(shown.custom.configuration.provider!!))
            assertEquals(PAGE, await(state) { it.custom.status == CustomStickerStatus.Loading }.custom.launch!!.url)
        }
        // Another picker of the session opens the page at once: no disclosure again.
        picker { state -> open(state, StickerPickerSource.Custom) { it.custom.status == CustomStickerStatus.Loading } }
    }

    @Test
    fun `the custom page opens through the graph's renderer, a failed page shows its error and Retry loads it again, and its request is answered`() {
        picker { state ->
            client.setAccountData("m.widgets", WIDGETS)
            val shown = open(state, StickerPickerSource.Custom) { it.custom.status == CustomStickerStatus.Disclosure }
            shown.eventSink(StickerPickerEvent.AllowCustom(shown.custom.configuration.provider!!))
            // Renders until some WebView has loaded PAGE and is not destroyed, then returns it;
            // single throws if two such pages are live.
            fun page(): WebView {
                renderUntil {  WebViewCompat.webViews().any { shadowOf(it).lastLoadedUrl == PAGE && !shadowOf(it).wasDestroyCalled() } }
                return WebViewCompat.webViews().single { shadowOf(it).lastLoadedUrl == PAGE && !shadowOf(it).wasDestroyCalled() }
            }

            // The page goes off to another site: its error, then Retry opens a fresh page.
            val failed = page()
            // A load starting at another site is expected to put the custom status into
            // ProviderError.
            shadowOf(failed).webViewClient.onPageStarted(failed, "https://elsewhere.example/", null)
            await(state) { it.custom.status == CustomStickerStatus.ProviderError }.eventSink(StickerPickerEvent.Retry)
            // page() skips destroyed WebViews, so after Retry it is expected to return the freshly
            // opened page.
            val webView = page()
            shadowOf(webView).webViewClient.onPageStarted(webView, PAGE, null)
            shadowOf(webView).webViewClient.onPageFinished(webView, PAGE)
            await(state) { it.custom.status == CustomStickerStatus.Ready }

            // Past the handshake, the page asks for a sticker: it is sent, and the page hears so.
            val ready = Regex("""JSON\.stringify\((.*)\)\);""").find(shadowOf(webView).lastEvaluatedJavascript)!!.groupValues[1]
            WebViewCompat.postFromPage(webView, "elementSticker", ORIGIN, true, ready)
            val request = """{"api":"fromWidget","widgetId":"w","requestId":"q1","action":"m.sticker","data":{"name":"cat","content":{"url":"mxc://x/cat"}}}"""
            WebViewCompat.postFromPage(webView, "elementSticker", ORIGIN, true, """{"payload":$request,"replyToken":"t1"}""")
            // Waits until the page engine has got a reply.
            renderUntil { WebViewCompat.engine(webView).replies.isNotEmpty() }
            // The expected reply is the request with an empty response object added, under the
            // same reply token.
            val answered = JsonObject(json(request) as JsonObject + ("response" to JsonObject(emptyMap())))
            assertEquals(JsonObject(mapOf("payload" to answered, "replyToken" to json("\"t1\""))), json(WebViewCompat.engine(webView).replies.single()))
            // The sent content takes its body from the request's name, cat, and gets an empty info
            // object.
            assertEquals(json("""{"body":"cat","url":"mxc://x/cat","info":{}}"""), client.timelineEvents(RoomId(ROOM)).value.single()["content"])
        }
    }

    /**
     * WIDGETS maps the key picker to one m.stickerpicker widget at PAGE. PAGE lies under ORIGIN,
     * the origin from which the page's messages are posted.
     */
    private companion object {
        const val ALICE = "@alice:example.org"
        const val ROOM = "!room:example.org"
        const val ORIGIN = "https://stickers.example"
        const val PAGE = "$ORIGIN/p"
        const val WIDGETS = """{"picker":{"state_key":"picker","content":{"type":"m.stickerpicker","url":"$PAGE","name":"Stickers"}}}"""
    }
}
