/*
 * A flow that drops consecutive values whose selected keys are equivalent, handing each value to a
 * wrapping collector that does the comparison.
 */
package kotlinx.coroutines.flow

import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref

class DistinctFlowImpl<T>(
    @JvmField
    val upstream: Flow<T>,
    @JvmField
    val keySelector: (T) -> Any?,
    @JvmField
    val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // NULL marks that no key has been seen yet
        val previousKey = Ref.ObjectRef<Any?>().also { it.element = NULL }
        // Each collect call gets a fresh key holder, so separate collections never share state.
        upstream.collect(DistinctFlowCollector(previousKey, this, collector))
    }
}
