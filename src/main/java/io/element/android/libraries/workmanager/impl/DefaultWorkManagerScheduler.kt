package io.element.android.libraries.workmanager.impl

import android.content.Context
import androidx.work.WorkManager
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import timber.log.Timber

/** Enqueues what a [WorkManagerRequestBuilder] builds. */
class DefaultWorkManagerScheduler(
    private val context: Context,
) {
    suspend fun submit(requestBuilder: WorkManagerRequestBuilder) {
        requestBuilder.build()
            .onSuccess { requests -> WorkManager.getInstance(context).enqueue(requests.map { it.workRequest }) }
            .onFailure { Timber.e(it, "Could not build the work requests") }
    }
}
