package io.element.android.libraries.workmanager.api

import androidx.work.WorkRequest

/** Builds the work requests that a scheduler enqueues. */
interface WorkManagerRequestBuilder {
    suspend fun build(): Result<List<WorkManagerRequestWrapper>>
}

data class WorkManagerRequestWrapper(
    val workRequest: WorkRequest,
    val workerType: WorkManagerWorkerType,
)

enum class WorkManagerWorkerType { Default }

enum class WorkManagerRequestType { DB_VACUUM }

/** The tag of a session's work of [type], so that it can be found and cancelled per session. */
fun workManagerTag(sessionId: String, type: WorkManagerRequestType): String = "$sessionId-${type.name}"
