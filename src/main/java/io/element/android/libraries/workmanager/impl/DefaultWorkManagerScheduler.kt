package io.element.android.libraries.workmanager.impl

import androidx.work.WorkManager
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import timber.log.Timber

/** Enqueues what a [WorkManagerRequestBuilder] builds on the work manager, got on first use. */
class DefaultWorkManagerScheduler(
    workManager: Lazy<WorkManager>,
) {
    private val workManager by workManager

    suspend fun submit(requestBuilder: WorkManagerRequestBuilder) {
        requestBuilder.build()
            .onSuccess { requests -> workManager.enqueue(requests.map { it.workRequest }) }
            .onFailure { Timber.e(it, "Could not build the work requests") }
    }
}
