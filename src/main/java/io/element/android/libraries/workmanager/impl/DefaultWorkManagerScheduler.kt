package io.element.android.libraries.workmanager.impl

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import timber.log.Timber

/** Enqueues what a [WorkManagerRequestBuilder] builds on the work manager, got on first use. */
class DefaultWorkManagerScheduler(
    workManager: Lazy<WorkManager>,
) {
    private val workManager by workManager

    /** Each request is unique work named by its tag (its session and type): submitting it again keeps the one enqueued. */
    suspend fun submit(requestBuilder: WorkManagerRequestBuilder) {
        requestBuilder.build()
            .onSuccess { requests ->
                requests.forEach {
                    val request = it.workRequest as PeriodicWorkRequest
                    workManager.enqueueUniquePeriodicWork(request.tags.joinToString("|"), ExistingPeriodicWorkPolicy.KEEP, request)
                }
            }
            .onFailure { Timber.e(it, "Could not build the work requests") }
    }
}
