package io.element.android.features.messages.impl.stickers

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.element.android.features.messages.impl.UnitApplier
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import org.gallarel.rustcomponents.sdk.Client
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StickerPickerPresenterTest {
    private val resumed = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun `a selected sticker is sent to the timeline, and nothing without the right to send stickers`() = runBlocking {
        val client = RustMatrixClient(Client("@me:x"), CoroutineScope(SupervisorJob()))
        val roomId = RoomId("!room:x")
        val pack = Json.parseToJsonElement(
            """{"type":"m.image_pack","state_key":"p","content":{"images":{"cat":{"url":"mxc://x/cat","body":"a cat"}}}}""",
        )
        client.onRoomUpdate(RoomInfo(roomId, CurrentUserMembership.JOINED), listOf(pack))
        val room = client.getJoinedRoom(roomId)!!
        val session = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val presenter = presenter(client, room, session, DefaultSessionPreferencesStore(RuntimeEnvironment.getApplication(), UserId("@me:x"), session))

        val (awaitState, stop) = presenting(presenter)
        suspend fun openAndSelect() {
            awaitState { it.openingId == null }.eventSink(StickerPickerEvent.Open)
            awaitState { it.openingId != null }.eventSink(StickerPickerEvent.ChooseSource(StickerPickerSource.Packs))
            val opened = awaitState { it.catalog.packs.isNotEmpty() }
            val shown = opened.catalog.packs.single()
            opened.eventSink(StickerPickerEvent.Select(shown.id, shown.stickers.single()))
            awaitState { it.openingId == null }
        }

        openAndSelect()
        val sent = client.timelineEvents(roomId).value.single()
        assertEquals("m.sticker", sent["type"]!!.jsonPrimitive.content)
        assertEquals(
            Json.parseToJsonElement("""{"body":"a cat","url":"mxc://x/cat","info":{}}"""),
            sent["content"],
        )

        // Stickers need power level 50 now: the picker closes and nothing more is sent.
        val powerLevels = Json.parseToJsonElement("""{"type":"m.room.power_levels","state_key":"","content":{"events":{"m.sticker":50}}}""")
        client.onRoomUpdate(RoomInfo(roomId, CurrentUserMembership.JOINED), listOf(pack, powerLevels))
        openAndSelect()
        assertEquals(1, client.timelineEvents(roomId).value.size)

        stop()
        session.cancel()
    }

    @Test
    fun `allowing the account's custom provider opens its page, and the approval is kept for the session`() = runBlocking {
        val client = RustMatrixClient(Client("@me:x"), CoroutineScope(SupervisorJob()))
        val roomId = RoomId("!room:x")
        client.onRoomUpdate(RoomInfo(roomId, CurrentUserMembership.JOINED), emptyList())
        client.setAccountData(
            "m.widgets",
            """{"picker":{"state_key":"picker","content":{"type":"m.stickerpicker","url":"https://stickers.example/p","name":"Stickers"}}}""",
        )
        val session = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val store = DefaultSessionPreferencesStore(RuntimeEnvironment.getApplication(), UserId("@me:x"), session)
        suspend fun openCustom(presenter: StickerPickerPresenter, status: CustomStickerStatus, allow: Boolean = false): StickerPickerState {
            val (awaitState, stop) = presenting(presenter)
            awaitState { it.openingId == null }.eventSink(StickerPickerEvent.Open)
            awaitState { it.openingId != null }.eventSink(StickerPickerEvent.ChooseSource(StickerPickerSource.Custom))
            // The state composed after the source change: an earlier one's events belong to the previous epoch.
            val shown = awaitState { it.source == StickerPickerSource.Custom && it.custom.status == status }
            if (allow) shown.eventSink(StickerPickerEvent.AllowCustom(shown.custom.configuration.provider!!))
            return awaitState { it.custom.status == CustomStickerStatus.Loading }.also { stop() }
        }

        val opened = openCustom(presenter(client, client.getJoinedRoom(roomId)!!, session, store), CustomStickerStatus.Disclosure, allow = true)
        assertEquals("https://stickers.example/p", opened.custom.launch!!.url)
        // Another picker of the session opens the page at once: no disclosure again.
        openCustom(presenter(client, client.getJoinedRoom(roomId)!!, session, store), CustomStickerStatus.Loading)
        session.cancel()
    }

    private fun presenter(client: RustMatrixClient, room: JoinedRustRoom, session: CoroutineScope, store: DefaultSessionPreferencesStore): StickerPickerPresenter {
        val repository = NativeStickerRepository(
            client, session, Dispatchers.Default, NativeStickerPackDecoder(), NativeStickerRepositoryLimits(), TimeSource.Monotonic, Semaphore(3), "Personal",
        )
        return StickerPickerPresenter(
            session, room, client, TimelineController(room), DefaultMessageComposerContext(), StickerCatalog(repository, client),
            CustomStickerCatalog(client), store, { true }, { true }, { true }, { Theme.Light },
        )
    }

    /** Composes [presenter] in a running recomposer: a wait for a state that holds, and a stop. */
    private fun presenting(presenter: StickerPickerPresenter): Pair<suspend ((StickerPickerState) -> Boolean) -> StickerPickerState, () -> Unit> {
        val clock = BroadcastFrameClock()
        val composing = CoroutineScope(SupervisorJob() + Dispatchers.Default + clock)
        val recomposer = Recomposer(composing.coroutineContext)
        composing.launch { recomposer.runRecomposeAndApplyChanges() }
        composing.launch {
            while (true) {
                clock.sendFrame(System.nanoTime())
                delay(5)
            }
        }
        val observer = Snapshot.registerGlobalWriteObserver { Snapshot.sendApplyNotifications() }
        var state: StickerPickerState? = null
        Composition(UnitApplier(), recomposer).setContent {
            CompositionLocalProvider(LocalLifecycleOwner provides resumed) { state = presenter.present() }
        }
        val awaitState: suspend ((StickerPickerState) -> Boolean) -> StickerPickerState = { condition ->
            withTimeout(10_000) {
                while (state?.let(condition) != true) delay(10)
                state!!
            }
        }
        return Pair(awaitState) {
            observer.dispose()
            composing.cancel()
        }
    }
}
