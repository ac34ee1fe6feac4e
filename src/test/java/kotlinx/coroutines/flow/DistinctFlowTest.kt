/*
 * Checks that distinctUntilChanged drops only adjacent repeats, that distinctUntilChangedBy
 * compares a derived key, and that flowOn followed by buffer keeps every element in order.
 */
package kotlinx.coroutines.flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

// DistinctFlowImpl and ChannelFlowOperator are built from the coroutines library's own copies.
class DistinctFlowTest {
    @Test
    fun distinctDropsAdjacentRepeatsAndOperatorForwards() = runBlocking {
        assertEquals(listOf(1, 2, 1), flowOf(1, 1, 2, 2, 1).distinctUntilChanged().toList())
        // The key is the length, so b (length 1, like a) is dropped and bb (length 2) is kept.
        assertEquals(listOf("a", "bb"), flowOf("a", "b", "bb").distinctUntilChangedBy { it.length }.toList())
        assertEquals(listOf(1, 2, 3), flowOf(1, 2, 3).flowOn(Dispatchers.Default).buffer(1).toList())
    }
}
