// Stand-in for the slash command service, which only merged factories build or pass on here.
package io.element.android.libraries.slashcommands.impl

class DefaultSlashCommandService
