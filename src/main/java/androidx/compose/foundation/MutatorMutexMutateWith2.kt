/*
 * Runs a block exclusively on a MutatorMutex by registering a mutator for the caller's Job, then
 * holding the lock while the block runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext

internal suspend fun <T, R> CoroutineScope.runExclusive(
    mutex: MutatorMutex,
    priority: MutatePriority,
    receiver: T,
    block: suspend T.() -> R,
): R {
    // Throws if the scope's context has no Job.
    val mutator = MutatorMutex.Mutator(priority, this.coroutineContext[Job]!!)
    mutex.tryMutateOrCancel(mutator)
    return mutex.mutex.withLock {
        try {
            receiver.block()
        } finally {
            // Clears the slot only if it still holds this mutator, so a newer registration stays.
            mutex.currentMutator.compareAndSet(mutator, null)
        }
    }
}
