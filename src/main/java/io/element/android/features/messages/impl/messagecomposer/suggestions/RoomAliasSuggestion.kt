package io.element.android.features.messages.impl.messagecomposer.suggestions

/** A room that `#` can suggest, by its canonical alias. */
data class RoomAliasSuggestion(
    val roomAlias: String,
    val roomId: String,
    val roomName: String?,
    val roomAvatarUrl: String?,
)
