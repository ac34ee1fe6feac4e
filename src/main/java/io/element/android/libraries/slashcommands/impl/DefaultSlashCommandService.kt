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
        val COMMANDS = listOf(
            SlashCommand("/me", allowedInThread = true),
            SlashCommand("/shrug", allowedInThread = true),
            SlashCommand("/lenny", allowedInThread = true),
            SlashCommand("/plain", allowedInThread = true),
            SlashCommand("/html", allowedInThread = true),
            SlashCommand("/spoiler", allowedInThread = true),
            SlashCommand("/rainbow", allowedInThread = true),
            SlashCommand("/rainbowme", allowedInThread = true),
            SlashCommand("/join", allowedInThread = false),
            SlashCommand("/leave", allowedInThread = false),
            SlashCommand("/invite", allowedInThread = false),
            SlashCommand("/remove", allowedInThread = false),
            SlashCommand("/ban", allowedInThread = false),
            SlashCommand("/unban", allowedInThread = false),
            SlashCommand("/ignore", allowedInThread = false),
            SlashCommand("/unignore", allowedInThread = false),
            SlashCommand("/nick", allowedInThread = false),
            SlashCommand("/myroomnick", allowedInThread = false),
            SlashCommand("/topic", allowedInThread = false),
            SlashCommand("/roomname", allowedInThread = false),
        )
    }
}
