/*
 * Provides a family of comparators: the `$r8$classId` fixed at construction picks which ordering
 * compare applies. In each branch both arguments are cast to one type, so passing any other type
 * throws ClassCastException. Branches sort layout nodes by z-index and then by place order, and
 * other values by id, priority, index, location, range length, numeric prefix, byte content, cache
 * span, map key or string length. Each branch returns a negative, zero or positive Int in the
 * usual Comparator sense.
 */
package androidx.compose.ui.node

import androidx.camera.core.impl.AutoValue_Config_Option
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasuredItem
import androidx.compose.foundation.lazy.layout.PriorityTask
import androidx.compose.runtime.Invalidation
import androidx.compose.ui.semantics.SemanticsSortKt
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.extractor.metadata.mp4.SlowMotionData

import kotlin.ranges.IntProgression
import kotlin.ranges.IntRange

public class `LayoutNode$$ExternalSyntheticLambda1`(public final val `$r8$classId`: Int) : Comparator<Any?> {
    public override fun compare(left: Any?, right: Any?): Int {
        var result: Int = 0
        when (this.`$r8$classId`) {
            0 -> {
                val node: LayoutNode = left as LayoutNode
                val node1: LayoutNode = right as LayoutNode
                val zIndex: Float = node.layoutDelegate.measurePassDelegate.zIndex
                val zIndex1: Float = node1.layoutDelegate.measurePassDelegate.zIndex
                val order: Int
                // The place order is used only when the z-indices tie; for example, both at 0f
                // with place orders 2 and 5 gives a negative result, so the node placed first
                // sorts first.
                if (zIndex == zIndex1) {
                    order = node.`getPlaceOrder$ui`().compareTo(node1.`getPlaceOrder$ui`())
                } else {
                    order = zIndex.compareTo(zIndex1)
                }

                return order
            }

            1 -> {
                result = (left as AutoValue_Config_Option).id.compareTo((right as AutoValue_Config_Option).id)
            }

            2 -> {
                // Higher priority sorts first
                result = (right as PriorityTask).priority.compareTo((left as PriorityTask).priority)
            }

            3 -> {
                result = (left as LazyLayoutMeasuredItem).index.compareTo((right as LazyLayoutMeasuredItem).index)
            }

            4 -> {
                result = (left as Invalidation).location.compareTo((right as Invalidation).location)
            }

            5 -> {
                result = (SemanticsSortKt.UnmergedConfigComparator.invoke(left, right) as Number).toInt()
            }

            6 -> {
                val progression: IntProgression = left as IntRange
                val progression1: IntProgression = right as IntRange
                // Ranges are ordered by last minus first: 0..4 (4) against 2..3 (1) gives 3, so
                // the wider range sorts later.
                result = progression.last - progression.first - (progression1.last - progression1.first)
            }

            7 -> {
                // Only the text before the first colon is parsed, and non-numeric text throws
                // NumberFormatException: "10:a" against "3:b" gives 10 - 3 = 7.
                result = Integer.parseInt((left as String).split(":").toTypedArray()[0])
                val other: Int =
                    Integer.parseInt((right as String).split(":").toTypedArray()[0])
                result = result - other
            }

            8 -> {
                val bytes: ByteArray = left as ByteArray
                val bytes1: ByteArray = right as ByteArray
                // Arrays of different length are ordered by length alone. Equal-length arrays are
                // ordered by their first differing signed byte: [1, -1] against [1, 2] gives -1 -
                // 2 = -3.
                if (bytes.size == bytes1.size) {
                    result = 0
                    for (index in bytes.indices) {
                        val b: Int = bytes[index].toInt()
                        val b1: Int = bytes1[index].toInt()
                        if (b != b1) {
                            result = b - b1
                            break
                        }
                    }
                } else {
                    result = bytes.size - bytes1.size
                }
            }

            9 -> {
                result = LeastRecentlyUsedCacheEvictor.compare(left as CacheSpan, right as CacheSpan)
            }

            10 -> {
                result = SlowMotionData.Segment.`lambda$static$0`(left as SlowMotionData.Segment, right as SlowMotionData.Segment)
            }

            11 -> {
                @Suppress("UNCHECKED_CAST")
                val key = (left as Map.Entry<*, *>).key as Comparable<Any?>
                val key1 = (right as Map.Entry<*, *>).key as Comparable<Any?>
                result = key.compareTo(key1)
            }

            else -> {
                // All ids not listed, including negative ids and ids of 12 and up, sort strings
                // longest first: left "abc" and right "a" give 1 - 3 = -2.
                result = (right as String).length - (left as String).length
            }
        }

        return result
    }
}
