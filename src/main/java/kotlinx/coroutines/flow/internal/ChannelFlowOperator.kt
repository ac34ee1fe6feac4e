package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.foldCopies

/**
 * Operator that changes the context of the flow without introducing a new dispatcher.
 */
internal abstract class ChannelFlowOperator<S, T> (
    capacity: Int,
    context: CoroutineContext,
    onBufferOverflow: BufferOverflow,
    @JvmField val flow: Flow<S>,
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Collects upstream [flow] into downstream [collector].
     */
    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    // upstream is sequential
    override suspend fun collect(collector: FlowCollector<T>) {
        /*
         * Fast-path: if flow's context does not matter (very common case)
         * then simply delegate to the origin flow
         */
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // The fast path applies only when no buffer or channel was requested; otherwise the
            // upstream runs in a separate producer coroutine.
            val collectContext = coroutineContext
            // compute resulting context; copyable elements are folded in rather than simply added
            val newContext = if (!context.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }) {
                // With no copyable elements, a plain plus suffices, and the operator's elements
                // replace the collector's elements under the same key.
                collectContext + context
            } else {
                foldCopies(collectContext, context, false)
            }
            // return early if the flow that we are trying to collect has the same context
            if (newContext == collectContext) {
                return flowCollect(collector)
            }
            // The same interceptor means no thread switch, so the upstream runs inline in the new
            // context without a channel.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                val emitContext = coroutineContext
                // emissions to the downstream collector run in the collector's own context
                val downstream = when (collector) {
                    is SendingCollector<*>, is NopCollector -> collector
                    else -> UndispatchedContextCollector(collector, emitContext)
                }
                // Only the context changes here; no dispatch happens before the upstream starts
                // collecting.
                return withContextUndispatched(
                    newContext,
                    downstream,
                    block = { flowCollect(it) }
                )
            }
        }
        // A different dispatcher, or an explicit capacity, falls back to channel-based collection.
        return super.collect(collector)
    }

    /**
     * Each upstream value is sent into the producer's channel in order.
     */
    override suspend fun collectTo(scope: ProducerCoroutine<T>) =
        flowCollect(SendingCollector(scope))

    // debug toString
    override fun toString(): String = "$flow -> ${super.toString()}"
}
