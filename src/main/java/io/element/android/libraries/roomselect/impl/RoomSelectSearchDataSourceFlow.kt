/*
 * Exposes one shared source as a Flow whose collect wraps the downstream collector in a transform
 * object chosen by classId, then collects the source into that wrapper. Each call builds a fresh
 * wrapper, stores the caller's collector in it, and suspends in the shared flow's collect, which
 * ends only by cancellation or an exception.
 */
package io.element.android.libraries.roomselect.impl

class RoomSelectSearchDataSourceFlow(val classId: Int) : kotlinx.coroutines.flow.Flow<Any?> {
    /**
     * Every branch of collect reads this, so it must be assigned before the first collection or
     * the lateinit read throws.
     */
    lateinit var unsafeTransformSource: kotlinx.coroutines.flow.SharedFlowImpl<Any?>

    // classId picks the mapping collector that wraps the downstream collector.
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        // For example, classId 4 builds CustomStickerRepository$observe$1$3 with argument 7, and a
        // value outside 0 to 5, such as -1 or 6, takes the else branch.
        when (classId) {
            1 -> {
                val unsafeTransform = com.bumble.appyx.core.`FlowExtKt$withPrevious$$inlined$filter$1$2`(20)
                // The caller's collector is stored in the wrapper before any value is collected
                // into it.
                unsafeTransform.`$this_unsafeFlow` = collector
                unsafeTransformSource.collect(unsafeTransform)
            }

            2 -> {
                val unsafeTransform_1 = com.bumble.appyx.core.`FlowExtKt$withPrevious$$inlined$filter$1$2`(21)
                unsafeTransform_1.`$this_unsafeFlow` = collector
                unsafeTransformSource.collect(unsafeTransform_1)
            }

            3 -> {
                // Branches 3 to 5 share one wrapper class and differ only in the constructor
                // argument.
                val unsafeTransform_2 = io.element.android.features.messages.impl.stickers.`CustomStickerRepository$observe$1$3`(1)
                unsafeTransform_2.`$$this$flow` = collector
                unsafeTransformSource.collect(unsafeTransform_2)
            }

            4 -> {
                val unsafeTransform_3 = io.element.android.features.messages.impl.stickers.`CustomStickerRepository$observe$1$3`(7)
                unsafeTransform_3.`$$this$flow` = collector
                unsafeTransformSource.collect(unsafeTransform_3)
            }

            5 -> {
                val unsafeTransform_4 = io.element.android.features.messages.impl.stickers.`CustomStickerRepository$observe$1$3`(11)
                unsafeTransform_4.`$$this$flow` = collector
                unsafeTransformSource.collect(unsafeTransform_4)
            }

            0 -> {
                val unsafeTransform_5 = kotlinx.coroutines.flow.`FlowKt__MergeKt$flattenConcat$1$1`(17)
                unsafeTransform_5.`$this_flow` = collector
                unsafeTransformSource.collect(unsafeTransform_5)
            }

            else -> {
                // Fallback for any classId other than 0 to 5, including negative values.
                val unsafeTransform_6 = io.element.android.libraries.matrix.impl.`RustMatrixClient$special$$inlined$map$1$2`(5)
                unsafeTransform_6.`$this_unsafeFlow` = collector
                unsafeTransformSource.collect(unsafeTransform_6)
            }
        }
    }
}
