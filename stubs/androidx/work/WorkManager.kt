// Stand-in for androidx.work.WorkManager and its workers (Google Maven only): records the enqueued work and runs it on request.
package androidx.work

import android.content.Context
import kotlinx.coroutines.runBlocking
import java.util.UUID

class WorkerParameters(val inputData: Data)

abstract class ListenableWorker(val applicationContext: Context, private val workerParams: WorkerParameters) {
    val inputData: Data get() = workerParams.inputData

    internal abstract fun runWork(): Result

    sealed class Result {
        class Success : Result()
        class Retry : Result()
        class Failure : Result()

        companion object {
            @JvmStatic fun success(): Result = Success()
            @JvmStatic fun retry(): Result = Retry()
            @JvmStatic fun failure(): Result = Failure()
        }
    }
}

abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) : ListenableWorker(appContext, params) {
    abstract suspend fun doWork(): Result

    override fun runWork(): Result = runBlocking { doWork() }
}

enum class ExistingPeriodicWorkPolicy { KEEP }

/** Keeps the enqueued requests by id; [runWork] runs a request's worker once. */
class WorkManager private constructor(private val context: Context) {
    private val requests = LinkedHashMap<UUID, WorkRequest>()
    private val uniqueNames = HashMap<String, UUID>()

    @Synchronized
    fun enqueue(request: WorkRequest) {
        requests[request.id] = request
    }

    /** Enqueues [request] under [uniqueWorkName]; with [ExistingPeriodicWorkPolicy.KEEP] the work enqueued before stays. */
    @Synchronized
    fun enqueueUniquePeriodicWork(uniqueWorkName: String, existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy, request: PeriodicWorkRequest) {
        if (uniqueNames.putIfAbsent(uniqueWorkName, request.id) == null) enqueue(request)
    }

    @Synchronized
    fun getWorkRequestsByTag(tag: String): List<WorkRequest> = requests.values.filter { tag in it.tags }

    /** Runs the worker of [request] now, as the scheduler would once its constraints are met. */
    fun runWork(request: WorkRequest): ListenableWorker.Result {
        val worker = request.workerClass.java
            .getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, WorkerParameters(request.inputData))
        // A periodic request stays enqueued for its next period.
        return worker.runWork()
    }

    companion object {
        private var instance: WorkManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManager {
            val appContext = context.applicationContext
            return instance?.takeIf { it.context === appContext } ?: WorkManager(appContext).also { instance = it }
        }
    }
}
