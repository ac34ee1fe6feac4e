package io.element.android.libraries.slashcommands.impl

import io.element.android.libraries.slashcommands.api.SlashCommand

class DefaultSlashCommandService {
    /**
     * The commands whose name starts with [text] (the text typed after the slash), in the order listed. In a thread
     * only the commands that send a message are offered.
     */
    fun getSuggestions(text: String, isInThread: Boolean): List<SlashCommand> {
        return COMMANDS.filter { command ->
            command.command.startsWith("/$text", ignoreCase = true) && (!isInThread || command.allowedInThread)
        }
    }

    private companion object {
        // No file of the app names its commands: the common chat commands, those that post a message allowed in threads.
        val COMMANDS = listOf(
            SlashCommand("/me", allowedInThread = true),
            SlashCommand("/shrug", allowedInThread = true),
            SlashCommand("/join", allowedInThread = false),
            SlashCommand("/leave", allowedInThread = false),
            SlashCommand("/invite", allowedInThread = false),
            SlashCommand("/topic", allowedInThread = false),
            SlashCommand("/nick", allowedInThread = false),
            SlashCommand("/ban", allowedInThread = false),
            SlashCommand("/unban", allowedInThread = false),
            SlashCommand("/ignore", allowedInThread = false),
            SlashCommand("/unignore", allowedInThread = false),
        )
    }
}
