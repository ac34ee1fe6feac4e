package io.element.android.features.home.impl.search

import kotlinx.collections.immutable.ImmutableList

/**
 * Results of the global search, one kind per search target.
 */
sealed interface GlobalSearchResults {
    /**
     * One variant per search target, so a single result set never mixes rooms and messages.
     */
    data class RoomListResults(val results: ImmutableList<RoomListRoomSummary>) : GlobalSearchResults
    data class MessageSearchResults(val results: ImmutableList<GlobalMessageSearchResult>) : GlobalSearchResults
}
