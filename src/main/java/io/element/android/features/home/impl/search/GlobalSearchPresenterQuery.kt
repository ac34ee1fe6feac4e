/*
 * Runs a room search for the text the query field holds when invoked, reading it once into a
 * String and handing it, with the data source, to a nested coroutine scope.
 */
package io.element.android.features.home.impl.search

import androidx.compose.foundation.text.input.TextFieldState
import io.element.android.features.joinroom.impl.JoinRoomPresenterLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Passes the current text of [queryState] to [roomListSearchDataSource].
 */
class SearchRoomsForQuery(
    private val roomListSearchDataSource: RoomListSearchDataSource,
    private val queryState: TextFieldState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val query = queryState.text.toString()
        coroutineScope(JoinRoomPresenterLambda(query, roomListSearchDataSource, null, 1))
    }
}
