// Stand-in for androidx.work requests, constraints and input data (Google Maven only).
package androidx.work

import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

enum class NetworkType { NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED, TEMPORARILY_UNMETERED }

class Constraints private constructor(
    val requiredNetworkType: NetworkType,
    private val requiresDeviceIdle: Boolean,
    private val requiresCharging: Boolean,
    private val requiresStorageNotLow: Boolean,
) {
    fun requiresDeviceIdle() = requiresDeviceIdle
    fun requiresCharging() = requiresCharging
    fun requiresStorageNotLow() = requiresStorageNotLow

    class Builder {
        private var networkType = NetworkType.NOT_REQUIRED
        private var deviceIdle = false
        private var charging = false
        private var storageNotLow = false

        fun setRequiredNetworkType(networkType: NetworkType) = apply { this.networkType = networkType }
        fun setRequiresDeviceIdle(requiresDeviceIdle: Boolean) = apply { deviceIdle = requiresDeviceIdle }
        fun setRequiresCharging(requiresCharging: Boolean) = apply { charging = requiresCharging }
        fun setRequiresStorageNotLow(requiresStorageNotLow: Boolean) = apply { storageNotLow = requiresStorageNotLow }
        fun build() = Constraints(networkType, deviceIdle, charging, storageNotLow)
    }

    companion object {
        @JvmField
        val NONE = Builder().build()
    }
}

class Data private constructor(private val values: Map<String, Any?>) {
    fun getString(key: String): String? = values[key] as? String

    class Builder {
        private val values = LinkedHashMap<String, Any?>()
        fun putString(key: String, value: String?) = apply { values[key] = value }
        /**
         * The stub copies the values without the size check that makes WorkManager's
         * Data.Builder.build() throw on data over its byte limit.
         */
        fun build() = Data(LinkedHashMap(values))
    }

    companion object {
        @JvmField
        val EMPTY = Builder().build()
    }
}

/** A unit of work: the worker class to run, its input, constraints and tags. */
abstract class WorkRequest internal constructor(
    val id: UUID,
    val workerClass: KClass<out ListenableWorker>,
    val inputData: Data,
    val constraints: Constraints,
    val tags: Set<String>,
) {
    abstract class Builder<B : Builder<B, W>, W : WorkRequest> internal constructor(
        internal val workerClass: KClass<out ListenableWorker>,
    ) {
        internal var inputData = Data.EMPTY
        internal var constraints = Constraints.NONE
        /**
         * Unlike WorkManager, whose builder adds the worker class's full name as a tag, this set
         * starts empty, so that name finds no request through getWorkRequestsByTag.
         */
        internal val tags = LinkedHashSet<String>()

        @Suppress("UNCHECKED_CAST")
        private fun self() = this as B

        fun addTag(tag: String): B = self().also { tags += tag }
        fun setInputData(inputData: Data): B = self().also { this.inputData = inputData }
        fun setConstraints(constraints: Constraints): B = self().also { this.constraints = constraints }
        abstract fun build(): W
    }
}

class PeriodicWorkRequest internal constructor(
    workerClass: KClass<out ListenableWorker>, inputData: Data, constraints: Constraints, tags: Set<String>,
    val repeatIntervalMillis: Long,
) : WorkRequest(UUID.randomUUID(), workerClass, inputData, constraints, tags) {
    class Builder(
        workerClass: KClass<out ListenableWorker>,
        private val repeatInterval: Long,
        private val repeatIntervalTimeUnit: TimeUnit,
    ) : WorkRequest.Builder<Builder, PeriodicWorkRequest>(workerClass) {
        /**
         * The interval is kept as given: 5 minutes becomes 300000 ms here, while WorkManager
         * raises any interval under 15 minutes to 900000 ms.
         */
        override fun build() = PeriodicWorkRequest(
            workerClass, inputData, constraints, tags.toSet(), repeatIntervalTimeUnit.toMillis(repeatInterval),
        )
    }
}

inline fun <reified W : ListenableWorker> PeriodicWorkRequestBuilder(repeatInterval: Long, repeatIntervalTimeUnit: TimeUnit) =
    PeriodicWorkRequest.Builder(W::class, repeatInterval, repeatIntervalTimeUnit)
