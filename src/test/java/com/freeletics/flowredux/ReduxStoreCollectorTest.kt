/*
 * Drives a ReduxStoreCollector by hand inside a producer coroutine and checks which states it
 * sends and when its managed side effect starts and stops. The collector's scope, state holder,
 * mutex and side-effect list are all set before the first emit. Every state it sends goes into the
 * producer's channel, and the test drains that channel into a list once the producer has finished.
 */
package com.freeletics.flowredux

import com.freeletics.flowredux.dsl.NoStateChange
import com.freeletics.flowredux.dsl.UnsafeMutateState
import com.freeletics.flowredux.sideeffects.ManagedSideEffect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// In the sandbox: the coroutines' exception machinery reads android.os.Build, whose failed init outside it breaks later sandboxed tests.
@RunWith(RobolectricTestRunner::class)
class ReduxStoreCollectorTest {
    @Test
    fun storeCollectorSendsReducedStatesAndMovesSideEffects() = runBlocking {
        val started = mutableListOf<Any?>()
        val states = produce<Any?>(capacity = Channel.UNLIMITED) {
            // The side effect runs while the state is 2 and ends when a later state leaves it.
            val sideEffect = ManagedSideEffect(this, { it == 2 }) { started += it; awaitCancellation() }
            val collector = ReduxStoreCollector(0).apply {
                scope = this@produce
                currentState = Ref.ObjectRef<Any?>().apply { element = 0 }
                mutex = Mutex()
                sideEffects = listOf(sideEffect)
            }
            // Traced: 0 becomes 1 and is sent. NoStateChange sends nothing. 1 becomes 2, which is
            // sent and starts the side effect. Returning the same 2 adds nothing to the list. 3 is
            // sent and moves the state off 2.
            collector.emit(UnsafeMutateState { (it as Int) + 1 })
            collector.emit(NoStateChange)
            collector.emit(UnsafeMutateState { (it as Int) + 1 })
            // Lets the side effect's coroutine run and record 2 before the state moves on.
            yield()
            collector.emit(UnsafeMutateState { it })
            collector.emit(UnsafeMutateState { 3 })
        }
        // toList only returns once the channel closes, and the producer only completes once its
        // child side effect has been cancelled out of awaitCancellation. The timeout turns a hang
        // into a failure.
        assertEquals(listOf<Any?>(1, 2, 3), withTimeout(5_000) { states.toList() })
        assertEquals(listOf<Any?>(2), started)
    }
}
