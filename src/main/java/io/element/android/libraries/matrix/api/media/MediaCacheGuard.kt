package io.element.android.libraries.matrix.api.media

import kotlinx.coroutines.flow.StateFlow
import java.io.File

/**
 * Guards the media cache folder: per-file write locks, retention of files in use, the partial files of downloads,
 * and wipes of the whole cache.
 */
interface MediaCacheGuard {
    /** Counts the wipes so far. */
    val wipes: StateFlow<Long>

    /** False while the cache folders could not be rebuilt after a wipe. */
    val available: StateFlow<Boolean>

    suspend fun currentGeneration(): Long

    /** Runs [action] unless the cache was wiped since [generation]; returns null when skipped. */
    suspend fun <T> publishing(generation: Long, action: () -> T): T?

    suspend fun <T> withWriteLock(identity: String, action: suspend () -> T): T

    suspend fun deleteIfUnclaimed(identity: String, location: File): Boolean

    suspend fun discardPart(identity: String, location: File): Boolean

    /** The partial file of [mediaId], if one is on disk. */
    suspend fun withPartIndex(mediaId: String): File?

    fun retain(identity: String): RetentionMark

    fun release(identity: String, mark: RetentionMark)

    suspend fun wipe()

    fun reapOrphanedWipeRoots()

    /** What a partial file's name tells: the media it belongs to and, once learnt, the media's total size. */
    data class PartName(val identity: String, val total: Long?)

    companion object {
        const val PART_SUFFIX = ".part"

        /** `<identity>.part`, or `<identity>.<total>.part` once the total is known. */
        fun partName(identity: String, total: Long?): String =
            if (total == null) "$identity$PART_SUFFIX" else "$identity.$total$PART_SUFFIX"

        fun parsePartName(name: String): PartName? {
            if (!name.endsWith(PART_SUFFIX)) return null
            val stem = name.removeSuffix(PART_SUFFIX)
            val identity = stem.substringBefore('.')
            if (identity.isEmpty()) return null
            val total = if ('.' in stem) stem.substringAfter('.').toLongOrNull() ?: return null else null
            return PartName(identity, total)
        }
    }
}
