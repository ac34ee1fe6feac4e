/*
 * Turns each emitted cache-wipe counter value into a CacheWiped invalidation of all downloads.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.InvalidationReason
import kotlinx.coroutines.flow.FlowCollector

/** A cache wipe invalidates all downloads. */
internal class CacheWipedCollector(private val downloads: DefaultMediaDownloads) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // The counter value itself is ignored; every emission invalidates.
        downloads.invalidateAll(InvalidationReason.CacheWiped)
    }
}
