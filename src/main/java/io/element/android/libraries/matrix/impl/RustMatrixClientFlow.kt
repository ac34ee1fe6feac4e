/*
 * Makes a cold Flow whose collect wraps the downstream collector in one of three collector types,
 * chosen by classId with a fixed integer argument, and collects source through it.
 */
package io.element.android.libraries.matrix.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ReadonlyStateFlow

/**
 * Shared mapping flow: [classId] selects which collector transforms the values of [source].
 */
class RustMatrixClientFlow(
    private val classId: Int,
) : Flow<Any?> {
    /**
     * Must be assigned before collect runs, since reading an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var source: ReadonlyStateFlow<Any?>

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Any classId outside 0 to 8, including negatives, takes the else branch; for example, 9
        // uses RustMatrixClientFlowCollector with 23.
        when (classId) {
            0 -> source.collect(RustMatrixClientFlowCollector(collector, 0))
            1 -> source.collect(WithPreviousFlowCollector(collector, 11))
            2 -> source.collect(ObserveFlowCollector(collector, 15))
            3 -> source.collect(ObserveFlowCollector(collector, 16))
            4 -> source.collect(ObserveFlowCollector(collector, 28))
            5 -> source.collect(RustMatrixClientFlowCollector(collector, 1))
            6 -> source.collect(RustMatrixClientFlowCollector(collector, 7))
            7 -> source.collect(RustMatrixClientFlowCollector(collector, 16))
            8 -> source.collect(RustMatrixClientFlowCollector(collector, 22))
            else -> source.collect(RustMatrixClientFlowCollector(collector, 23))
        }
    }
}
