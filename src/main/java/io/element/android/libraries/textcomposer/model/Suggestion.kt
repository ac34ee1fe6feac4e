package io.element.android.libraries.textcomposer.model

/**
 * A suggestion being typed in the composer: [text] is what follows the trigger character, which sits at [start].
 */
data class Suggestion(
    val start: Int,
    val type: SuggestionType,
    val text: String,
)

sealed interface SuggestionType {
    /** `@`: a room member or @room. */
    data object Mention : SuggestionType

    /** `#`: a room alias. */
    data object Room : SuggestionType

    /** `/`: a slash command. */
    data object Command : SuggestionType

    /** `:`: an emoji. */
    data object Emoji : SuggestionType

    /** Any other trigger character. */
    data class Custom(val trigger: Char) : SuggestionType
}
