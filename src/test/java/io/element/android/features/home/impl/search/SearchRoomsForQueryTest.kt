/*
 * Checks that SearchRoomsForQuery copies the text field's query into the room-list search only
 * when it is invoked. Editing the field alone leaves "ali" in place, and the next invocation
 * carries "alice" across.
 */
package io.element.android.features.home.impl.search

import androidx.compose.foundation.text.input.TextFieldState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchRoomsForQueryTest {
    @Test
    fun `the typed query reaches the room search when the search runs`() = runBlocking {
        val dataSource = RoomListSearchDataSource.Factory.Impl().create()
        val queryState = TextFieldState("ali")
        val search = SearchRoomsForQuery(dataSource, queryState)
        // Runs in the test's coroutine scope.
        search(this)
        assertEquals("ali", dataSource.searchQuery.value)
        queryState.edit { append("ce") }
        assertEquals("ali", dataSource.searchQuery.value)
        search(this)
        assertEquals("alice", dataSource.searchQuery.value)
    }
}
