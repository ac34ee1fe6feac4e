package io.element.android.features.messages.impl.stickers

import kotlinx.collections.immutable.ImmutableSet
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

class NativeStickerRepository {
    /**
     * A null keys set counts as empty for keyBytes; roomId "!abcd" with keys {"ab"} gives 10 + 4 =
     * 14.
     */
    data class SourceRoom(
        val roomId: String,
        val keys: ImmutableSet<String>?,
    ) {
        // Approximate in-memory size: two bytes per UTF-16 char.
        val keyBytes = roomId.length * 2L + (keys.orEmpty().sumOf { it.length * 2L })
    }

    interface Snapshot {
        val items: Int
        val bytes: Long
    }

    data class RoomStatus(
        val issues: Set<String>,
        val loading: Boolean,
    )

    /**
     * With the defaults, neither timestamp is set, so canReuse returns false.
     */
    data class RoomSnapshot(
        val packs: List<NativeStickerPack> = emptyList(),
        val stableKeys: Set<String> = emptySet(),
        val retainedPackIds: Set<String> = emptySet(),
        val issues: Set<String> = emptySet(),
        val stale: Boolean = false,
        val loading: Boolean = false,
        val completedAt: TimeSource.Monotonic.ValueTimeMark? = null,
        val failedAt: TimeSource.Monotonic.ValueTimeMark? = null,
    ) : Snapshot {
        override val items = packs.sumOf { it.stickers.size }
        /**
         * Stable keys count two bytes per char on top of pack storage; a key "abc" adds 6.
         */
        override val bytes = packs.sumOf { it.storageBytes() } + stableKeys.sumOf { it.length * 2L }

        // A recent failure blocks reuse decisions on its own; otherwise a fresh, non-stale load is reused.
        fun canReuse(room: SourceRoom): Boolean =
            failedAt?.let { it.elapsedNow() < if (room.keys == null) 5.minutes else 30.seconds }
                ?: (!stale && completedAt?.elapsedNow()?.let { it < 5.minutes } == true)
    }

    class SubscriptionSnapshot : Snapshot {
        var packIds = emptyList<String>()
        var issues = emptySet<String>()
        var stable = false

        /**
         * Subscriptions always report zero items and only track bytes.
         */
        override val items: Int
            get() = 0

        override var bytes = 0L

        /**
         * Equality ignores bytes, so two snapshots that differ only in their byte count compare
         * equal.
         */
        override fun equals(other: Any?) =
            this === other || other is SubscriptionSnapshot && packIds == other.packIds && issues == other.issues && stable == other.stable

        /**
         * Uses the same three fields as equals, so equal snapshots always hash alike.
         */
        override fun hashCode(): Int {
            var result = packIds.hashCode()
            result = 31 * result + issues.hashCode()
            result = 31 * result + stable.hashCode()
            return result
        }

        override fun toString(): String =
            "SubscriptionSnapshot(packIds=$packIds, issues=$issues, stable=$stable)"
    }
}
