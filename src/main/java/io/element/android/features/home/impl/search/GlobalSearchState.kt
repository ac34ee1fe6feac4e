package io.element.android.features.home.impl.search

import androidx.compose.foundation.text.input.TextFieldState

/** What the global search shows: the query being typed; its events go to [eventSink]. */
data class GlobalSearchState(
    val queryState: TextFieldState,
    val eventSink: (GlobalSearchEvent) -> Unit,
)

/** What the global search searches: rooms by name, or messages. */
enum class GlobalSearchTarget {
    ROOMS,
    MESSAGES,
}

sealed interface GlobalSearchEvent {
    data object Dismiss : GlobalSearchEvent

    data object ClearQuery : GlobalSearchEvent

    data class UpdateTarget(val target: GlobalSearchTarget) : GlobalSearchEvent
}
