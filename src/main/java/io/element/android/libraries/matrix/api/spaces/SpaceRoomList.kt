/*
 * Pagination status of a space's room list: either loading, or idle and telling whether more pages
 * remain.
 */
package io.element.android.libraries.matrix.api.spaces

interface SpaceRoomList {
    sealed interface PaginationStatus {
        data object Loading : PaginationStatus
        data class Idle(val hasMoreToLoad: Boolean) : PaginationStatus
    }
}
