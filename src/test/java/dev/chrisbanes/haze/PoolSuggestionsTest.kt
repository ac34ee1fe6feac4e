/*
 * Checks how Pool resolves a composer suggestion against a room, covering member mentions, the
 * @room mention, room aliases and slash commands. The local resolve helper fixes the member list,
 * the aliases and the current user "@al:x". Each assertion then varies only the suggestion, the
 * room-mention permission, the thread flag or the member state.
 */
package dev.chrisbanes.haze

import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.messages.impl.messagecomposer.suggestions.RoomAliasSuggestion
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.api.room.RoomMembersState
import io.element.android.libraries.matrix.api.room.RoomMembershipState
import io.element.android.libraries.slashcommands.impl.DefaultSlashCommandService
import io.element.android.libraries.textcomposer.mentions.ResolvedSuggestion
import io.element.android.libraries.textcomposer.model.Suggestion
import io.element.android.libraries.textcomposer.model.SuggestionType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolSuggestionsTest {
    @Test
    fun `mentions, @room, aliases and commands resolve against the room`() = runBlocking {
        // The slash command service as the merged factory builds it.
        val pool = Pool(DefaultFtueService.MetroFactory(6).invoke() as DefaultSlashCommandService)
        // The roster covers each rule: the current user, an invited member, a member with no
        // display name, and a member ("@bob:x", named Alvin) who matches only through the name.
        val members = RoomMembersState.Ready(
            listOf(
                RoomMember("@al:x", "Al Me", RoomMembershipState.JOIN),
                RoomMember("@mal:x", "Malcolm", RoomMembershipState.JOIN),
                RoomMember("@alice:x", null, RoomMembershipState.JOIN),
                RoomMember("@alex:x", "Alex", RoomMembershipState.INVITE),
                RoomMember("@dan:x", "Dan", RoomMembershipState.JOIN),
                RoomMember("@bob:x", "Alvin", RoomMembershipState.JOIN),
                RoomMember("@rob:x", "Rob", RoomMembershipState.JOIN),
            ),
        )
        val aliases = listOf(
            RoomAliasSuggestion("#alias:x", "!a:x", null, null),
            RoomAliasSuggestion("#talk:x", "!b:x", "Alias fans", "mxc://x/b"),
            RoomAliasSuggestion("#other:x", "!c:x", "Other", null),
        )
        // The permission goes in as a lambda that returns canMentionRoom. Traced for "al": "@al:x"
        // is left out as the current user and "@alex:x" is left out as only invited. "Alvin"
        // starts with the text, so Bob leads. "@alice:x" and "@mal:x" follow, matched through the
        // id or a name that only contains "al". "al" is not a prefix of "room", so @room is not
        // offered.
        suspend fun resolve(suggestion: Suggestion?, canMentionRoom: Boolean = true, isInThread: Boolean = false, state: RoomMembersState = members) =
            pool.process_so4JWmQ(suggestion, state, aliases, "@al:x", { canMentionRoom }, isInThread)

        // Joined members but the current user, matching id or name, the display-name prefix first; no @room for "al".
        assertEquals(
            listOf("@bob:x", "@alice:x", "@mal:x"),
            resolve(Suggestion(0, SuggestionType.Mention, "al")).map { (it as ResolvedSuggestion.Member).roomMember.userId },
        )
        // @room leads when the text is a prefix of "room" and the user may mention the room.
        val rob = ResolvedSuggestion.Member(members.roomMembers[6])
        // Rob is the seventh member. "ro" is a prefix of "room", so AtRoom comes first, and it
        // drops out when canMentionRoom is false.
        assertEquals(listOf(ResolvedSuggestion.AtRoom, rob), resolve(Suggestion(0, SuggestionType.Mention, "ro")))
        assertEquals(listOf(rob), resolve(Suggestion(0, SuggestionType.Mention, "ro"), canMentionRoom = false))
        // With an Unknown member state nothing is suggested, not even @room.
        assertEquals(emptyList<ResolvedSuggestion>(), resolve(Suggestion(0, SuggestionType.Mention, "ro"), state = RoomMembersState.Unknown))
        // Rooms match on alias or name.
        assertEquals(
            listOf(
                ResolvedSuggestion.Alias("#alias:x", "!a:x", null, null),
                ResolvedSuggestion.Alias("#talk:x", "!b:x", "Alias fans", "mxc://x/b"),
            ),
            resolve(Suggestion(0, SuggestionType.Room, "alias")),
        )
        // Commands only at the start of the message; room commands are not offered in a thread.
        assertEquals(listOf("/shrug"), resolve(Suggestion(0, SuggestionType.Command, "sh")).map { (it as ResolvedSuggestion.Command).command.command })
        // At offset 4 the command is not at the start of the message, so nothing is suggested.
        assertEquals(emptyList<ResolvedSuggestion>(), resolve(Suggestion(4, SuggestionType.Command, "sh")))
        assertEquals(listOf("/join"), resolve(Suggestion(0, SuggestionType.Command, "jo")).map { (it as ResolvedSuggestion.Command).command.command })
        // "/join" is a room command, so it is not offered inside a thread.
        assertEquals(emptyList<ResolvedSuggestion>(), resolve(Suggestion(0, SuggestionType.Command, "jo"), isInThread = true))
        // A null suggestion resolves to an empty list.
        assertEquals(emptyList<ResolvedSuggestion>(), resolve(null))
    }
}
