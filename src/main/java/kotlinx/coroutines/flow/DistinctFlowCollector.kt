/*
 * Forwards a value downstream only when its key, taken from the outer flow's selector, is the
 * first one seen or is not equivalent to the last forwarded key.
 */
package kotlinx.coroutines.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.NULL

class DistinctFlowCollector<T>
internal constructor(
    previousKey: Ref.ObjectRef<Any?>,
    outer: DistinctFlowImpl<T>,
    collector: FlowCollector<T>,
) : FlowCollector<T> {

    private val previousKey = previousKey
    private val outer = outer
    private val collector = collector

    public override suspend fun emit(value: T) {
        val key = outer.keySelector(value)
        val previousKey = previousKey
        // For example, keys 1, 1, 2 forward the first 1 and the 2, and drop the second 1.
        if (previousKey.element === NULL || !outer.areEquivalent(previousKey.element, key)) {
            previousKey.element = key
            collector.emit(value)
        }
    }
}
