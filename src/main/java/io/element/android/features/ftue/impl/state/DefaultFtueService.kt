package io.element.android.features.ftue.impl.state

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class DefaultFtueService {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var sessionCoroutineScope: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null
        @JvmField var permissionStateProvider: Provider<*>? = null
        @JvmField var lockScreenService: Provider<*>? = null
        @JvmField var sessionVerificationService: Provider<*>? = null
        @JvmField var sessionPreferencesStore: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
