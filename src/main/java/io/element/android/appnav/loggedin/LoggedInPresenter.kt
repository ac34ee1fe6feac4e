package io.element.android.appnav.loggedin

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class LoggedInPresenter {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var matrixClient: Provider<*>? = null
        @JvmField var permissionsPresenterFactory: Provider<*>? = null
        @JvmField var pushService: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null
        @JvmField var buildMeta: Provider<*>? = null
        @JvmField var networkMonitor: Provider<*>? = null
        @JvmField var syncService: Provider<*>? = null
        @JvmField var featureFlagService: Provider<*>? = null
        @JvmField var sessionVerificationService: Provider<*>? = null
        @JvmField var encryptionService: Provider<*>? = null
        @JvmField var localNetworkPermissionAdvisor: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
