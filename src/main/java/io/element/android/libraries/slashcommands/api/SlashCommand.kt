package io.element.android.libraries.slashcommands.api

/**
 * A slash command the composer can suggest. [command] is the text inserted, slash included; a command that is not
 * [allowedInThread] acts on the room and is not offered while composing in a thread.
 */
data class SlashCommand(
    val command: String,
    val allowedInThread: Boolean,
)
