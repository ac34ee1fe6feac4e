/*
 * Builds the clear-cache use case on demand from provider fields set beforehand; invoke calls each
 * provider it needs and casts the result to the type the use case takes.
 */
package io.element.android.appnav.loggedin

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.preferences.impl.tasks.DefaultClearCacheUseCase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.playbackposition.api.PlaybackPositionEraser
import okhttp3.OkHttpClient

/**
 * Has no members of its own and only encloses the factory.
 */
class LoggedInPresenter {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        /**
         * Every field starts null, so a field still unset when invoke reads it throws
         * NullPointerException, and a value of the wrong type throws ClassCastException.
         */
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

        /**
         * Each call invokes the providers again and builds a new use case, and a classId other
         * than 1 fails through error with IllegalStateException.
         */
        override fun invoke(): Any = when (classId) {
            // The clear-cache use case: dispatchers in pushService, the OkHttp client in buildMeta,
            // the media cache guard in sessionVerificationService, the playback position eraser in
            // localNetworkPermissionAdvisor.
            1 -> DefaultClearCacheUseCase(
                coroutineDispatchers = pushService!!() as CoroutineDispatchers,
                okHttpClient = buildMeta!!() as OkHttpClient,
                mediaCacheGuard = sessionVerificationService!!() as MediaCacheGuard,
                playbackPositionEraser = localNetworkPermissionAdvisor!!() as PlaybackPositionEraser,
            )
            else -> error("no binding $classId")
        }
    }
}
