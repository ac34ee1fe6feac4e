package io.element.android.libraries.textcomposer.mentions

import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.slashcommands.api.SlashCommand

/**
 * A composer suggestion resolved against the room: what the suggestion list shows and inserts.
 */
sealed interface ResolvedSuggestion {
    data object AtRoom : ResolvedSuggestion

    data class Member(val roomMember: RoomMember) : ResolvedSuggestion

    data class Alias(
        val roomAlias: String,
        val roomId: String,
        val roomName: String?,
        val roomAvatarUrl: String?,
    ) : ResolvedSuggestion

    data class Command(val command: SlashCommand) : ResolvedSuggestion
}
