/*
 * Serves as a shared handler for flow catch blocks: it logs the failure and emits the fallback for
 * its class id into the collector it is given.
 */
package io.element.android.libraries.matrix.impl.media

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Fallback values for failed flows: 0 turns video downloads off, 1 reports no approved sticker
 * providers, anything else reports the connectivity class as unknown.
 */
internal class DefaultVideoDownloadGateIsEnabledLambda(
    private val classId: Int,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(collector: FlowCollector<*>, e: Throwable) {
        // The unchecked cast lets one method emit fallbacks of different types, so each caller
        // must pass a collector whose type fits its class id, such as Boolean for 0.
        val target = collector as FlowCollector<Any?>
        when (classId) {
            0 -> {
                Timber.w(e, "Video download flag flow failed, disabling the feature")
                target.emit(false)
            }
            1 -> {
                // Cancellation is rethrown, so a cancelled collection is not reported as a failed
                // read.
                if (e is CancellationException) {
                    throw e
                }
                Timber.w("Sticker picker: provider approval read failed")
                target.emit(emptySet<Any>())
            }
            else -> {
                Timber.w(e, "Connectivity class flow failed, reporting the bearer as unknown")
                target.emit(null)
            }
        }
    }
}
