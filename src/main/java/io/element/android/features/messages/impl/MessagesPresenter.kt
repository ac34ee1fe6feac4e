package io.element.android.features.messages.impl

import dev.chrisbanes.haze.Pool
import io.element.android.features.messages.impl.messagecomposer.suggestions.RoomAliasSuggestion
import io.element.android.features.messages.impl.stickers.NativeStickerRepository
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.api.room.RoomMembersState
import io.element.android.libraries.matrix.api.room.RoomMembershipState
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.textcomposer.mentions.ResolvedSuggestion
import io.element.android.libraries.textcomposer.model.Suggestion
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The room screen's presenter: the room's timeline and the composer's suggestions. */
class MessagesPresenter(
    val room: JoinedRustRoom,
    private val client: RustMatrixClient,
    val nativeStickerRepository: NativeStickerRepository,
    private val suggestionsProcessor: Pool,
) {
    /** Set while the room is marked as read on the way out; a failure of that clears it. */
    val markingAsReadAndExiting = AtomicBoolean(false)

    private val roomId get() = room.baseRoom.roomId

    /** The rows of the room's timeline, sticker events with their image content. */
    @Suppress("UNCHECKED_CAST")
    fun timelineItems(): Flow<List<TimelineItem>> {
        val items = client.timelineEvents(roomId).map { events -> events.map(TimelineItem.Event::of) }
        return MessagesPresenterLambda3(0).also { it.presenter = this }(items) as Flow<List<TimelineItem>>
    }

    /**
     * What the composer suggests for each [typed] suggestion (`@`, `#` or `/` and the text after it): the room's
     * members, the known rooms' aliases or the commands, resolved again when the room changes. The picker keys its
     * rows by [MessagesPresenterLambda0] 21, so a key is listed once.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun suggestions(typed: Flow<Suggestion?>, isInThread: Boolean): Flow<List<ResolvedSuggestion>> =
        combine(typed, client.getRoomInfoFlow(roomId)) { suggestion, _ -> suggestion }.mapLatest { suggestion ->
            suggestionsProcessor.process_so4JWmQ(
                suggestion,
                RoomMembersState.Ready(members()),
                roomAliasSuggestions(),
                client.sessionId.value,
                { room.roomPermissions().getOrNull()?.inner?.canOwnUserTriggerRoomNotification() == true },
                isInThread,
            ).distinctBy(MessagesPresenterLambda0(21))
        }

    private fun members(): List<RoomMember> = client.roomStateEvents(roomId)
        .filter { it.string("type") == "m.room.member" }
        .mapNotNull { event ->
            val content = event["content"] as? JsonObject ?: return@mapNotNull null
            val membership = RoomMembershipState.entries.firstOrNull { it.name.equals(content.string("membership"), ignoreCase = true) }
            RoomMember(event.string("state_key") ?: return@mapNotNull null, content.string("displayname"), membership ?: return@mapNotNull null)
        }

    /** The joined rooms that have a canonical alias. */
    private fun roomAliasSuggestions(): List<RoomAliasSuggestion> = client.roomIds().sortedBy { it.value }.mapNotNull { id ->
        if (client.getRoom(id)?.roomInfoFlow?.value?.currentUserMembership != CurrentUserMembership.JOINED) return@mapNotNull null
        fun state(type: String, key: String) = client.roomStateEvents(id).lastOrNull { it.string("type") == type }
            ?.let { (it["content"] as? JsonObject)?.string(key) }
        RoomAliasSuggestion(state("m.room.canonical_alias", "alias") ?: return@mapNotNull null, id.value, state("m.room.name", "name"), state("m.room.avatar", "url"))
    }

    private fun JsonObject.string(key: String) = (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content
}
