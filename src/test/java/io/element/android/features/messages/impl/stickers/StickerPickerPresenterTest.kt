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
        val repository = NativeStickerRepository(
            client, session, Dispatchers.Default, NativeStickerPackDecoder(), NativeStickerRepositoryLimits(), TimeSource.Monotonic, Semaphore(3), "Personal",
        )
        val presenter = StickerPickerPresenter(
            session, room, client, TimelineController(room), DefaultMessageComposerContext(), StickerCatalog(repository, client),
            CustomStickerCatalog(client), DefaultSessionPreferencesStore(RuntimeEnvironment.getApplication(), UserId("@me:x"), session),
            { true }, { true }, { true }, { Theme.Light },
        )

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
        suspend fun awaitState(condition: (StickerPickerState) -> Boolean): StickerPickerState = withTimeout(10_000) {
            while (state?.let(condition) != true) delay(10)
            state!!
        }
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

        observer.dispose()
        composing.cancel()
        session.cancel()
    }
}
