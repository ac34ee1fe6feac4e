/*
 * Builds the messages presenter of one room from a signed-in Alice's room graph, feeding the Rust
 * client room updates with state events. It then checks sticker content filled in from the room's
 * image pack and the composer suggestions. presenter() stores the session, reports the other rooms
 * and then ROOM, and keeps the client in a field so a test can push later updates. For
 * suggestions, the test sets a MutableStateFlow and takes the first list the presenter's
 * suggestions flow emits.
 */
package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStickerContent
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.ImageInfo
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.textcomposer.mentions.ResolvedSuggestion
import io.element.android.libraries.textcomposer.model.Suggestion
import io.element.android.libraries.textcomposer.model.SuggestionType
import io.element.android.x.AppTestRunner
import io.element.android.x.MainApplication
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class MessagesPresenterTest {
    /**
     * Set by presenter(); reading it before that throws.
     */
    private lateinit var client: RustMatrixClient

    private fun state(json: String): JsonElement = Json.parseToJsonElement(json)

    /** The presenter of [ROOM], from the room graph of a signed-in Alice. */
    private suspend fun presenter(roomState: List<JsonElement>, otherRooms: Map<String, List<JsonElement>> = emptyMap()): MessagesPresenter {
        val appGraph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        appGraph.databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-1", true))
        val session = appGraph.sessionGraph(UserId(ALICE))
        client = session.matrixClientInstance
        // The other rooms are reported before ROOM, each joined and with the given events.
        otherRooms.forEach { (id, events) -> client.onRoomUpdate(RoomInfo(RoomId(id), CurrentUserMembership.JOINED), events) }
        client.onRoomUpdate(RoomInfo(RoomId(ROOM), CurrentUserMembership.JOINED), roomState)
        // Cast to the concrete room graph class, which offers messagesPresenterProvider.
        val roomGraph = session.defaultRoomGraphFactoryProvider().create(client.getJoinedRoom(RoomId(ROOM))!!) as AppGraph.Impl.SessionGraphImpl.RoomGraphImpl
        return roomGraph.messagesPresenterProvider()
    }

    @Test
    fun `a sticker event in the timeline shows its image, the info it left out taken from the room's pack`() = runBlocking {
        // The pack holds one image, "cat", at 128 wide, 96 high, image/png and 2048 bytes.
        val pack = state(
            """{"type":"m.image_pack","state_key":"p","content":{"images":{"cat":{"url":"mxc://x/cat","body":"a cat",
            "info":{"w":128,"h":96,"mimetype":"image/png","size":2048}}}}}""",
        )
        val presenter = presenter(listOf(pack))
        // The cat sticker gives only a width of 64. The dog's URL is in no pack.
        presenter.room.sendEvent("m.sticker", state("""{"body":"a cat","url":"mxc://x/cat","info":{"w":64}}"""))
        presenter.room.sendEvent("m.sticker", state("""{"body":"a dog","url":"mxc://x/dog","info":{}}"""))
        presenter.room.sendEvent("m.room.message", state("""{"msgtype":"m.text","body":"hi"}"""))

        // Takes the first list of timeline items, bounded by a timeout.
        val items = withTimeout(10_000) { presenter.timelineItems().first() }
        assertEquals(listOf("m.sticker", "m.sticker", "m.room.message"), items.map { it.contentType() })
        // Worked: the cat's width of 64 from the event replaces the pack's 128, while the height
        // 96, image/png and 2048 come from the pack. The expected ImageInfo therefore takes the
        // height before the width here.
        val (cat, dog) = items.take(2).map { (it as TimelineItem.Event).content as TimelineItemStickerContent }
        // What the event gave stays; the rest comes from the pack image of the same url.
        assertEquals(TimelineItemStickerContent("a cat", "mxc://x/cat", ImageInfo(96, 64, "image/png", 2048)), cat)
        // No pack holds that image: the event's content as it came.
        assertEquals(TimelineItemStickerContent("a dog", "mxc://x/dog", ImageInfo()), dog)
    }

    @Test
    fun `typing in the composer suggests the room's members, known aliases and commands`() = runBlocking {
        fun member(id: String, name: String, membership: String = "join") =
            state("""{"type":"m.room.member","state_key":"$id","content":{"membership":"$membership","displayname":"$name"}}""")
        // Gives Alice 50, which the first assertions show is enough for @room.
        val powerLevels = state("""{"type":"m.room.power_levels","state_key":"","content":{"users":{"$ALICE":50}}}""")
        // Al Gone has left and Alice is the one typing, so "al" matches only Alan.
        val members = listOf(member(ALICE, "Alice"), member("@alan:x", "Alan"), member("@al2:x", "Al Gone", "leave"), member("@rob:x", "Rob"))
        val typed = MutableStateFlow<Suggestion?>(Suggestion(0, SuggestionType.Mention, "al"))
        // Reads the first suggestion list for whatever suggestion is current.
        suspend fun MessagesPresenter.next() = withTimeout(10_000) { suggestions(typed, isInThread = false).first() }

        val presenter = presenter(
            members + powerLevels,
            mapOf("!b:x" to listOf(state("""{"type":"m.room.canonical_alias","state_key":"","content":{"alias":"#talk:x"}}"""))),
        )
        // Joined members but the typing user; @room for those allowed to notify the room.
        assertEquals(listOf("@alan:x"), presenter.next().map { (it as ResolvedSuggestion.Member).roomMember.userId })
        typed.value = Suggestion(0, SuggestionType.Mention, "r")
        // Members are mapped to their ids and AtRoom is kept as it is.
        assertEquals(listOf(ResolvedSuggestion.AtRoom, "@rob:x"), presenter.next().map { (it as? ResolvedSuggestion.Member)?.roomMember?.userId ?: it })
        typed.value = Suggestion(0, SuggestionType.Room, "tal")
        // "!b:x" has an alias but no name or avatar, so those two fields are null.
        assertEquals(listOf(ResolvedSuggestion.Alias("#talk:x", "!b:x", null, null)), presenter.next())
        typed.value = Suggestion(0, SuggestionType.Command, "shr")
        assertEquals(listOf("/shrug"), presenter.next().map { (it as ResolvedSuggestion.Command).command.command })

        // Below the room's notification level there is no @room.
        client.onRoomUpdate(RoomInfo(RoomId(ROOM), CurrentUserMembership.JOINED), members)
        // ROOM was just reported again with the members only, so the state no longer gives Alice
        // 50.
        typed.value = Suggestion(0, SuggestionType.Mention, "r")
        // Only Rob remains, with no @room.
        assertEquals(1, presenter.next().size)
    }

    private companion object {
        const val ALICE = "@alice:example.org"
        const val ROOM = "!room:example.org"
    }
}
