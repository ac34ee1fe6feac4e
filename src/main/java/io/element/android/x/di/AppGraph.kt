package io.element.android.x.di

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.provider
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.libraries.matrix.impl.media.DefaultMediaCacheGuard
import io.element.android.libraries.matrix.impl.media.DefaultVideoDownloadGate
import io.element.android.libraries.matrix.impl.media.SharedPreferencesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app-scope dependency graph that the Application creates; the session graph nests in it. */
class AppGraph {
    class Impl(context: Context) {
        val contextInstance: Context = context

        // media: the media cache guard (its folder is the app's cache folder), the video download gate and the network monitor
        private val mediaGateScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val defaultMediaCacheGuardProvider: Provider<DefaultMediaCacheGuard> = DoubleCheck.provider(
            provider { DefaultMediaCacheGuard(contextInstance.cacheDir).also { it.reapOrphanedWipeRoots() } },
        )
        val defaultVideoDownloadGateProvider: Provider<DefaultVideoDownloadGate> = DoubleCheck.provider(
            provider { DefaultVideoDownloadGate(mediaGateScope, SharedPreferencesProvider(contextInstance)) },
        )
        val defaultNetworkMonitorProvider: Provider<DefaultNetworkMonitor> =
            DoubleCheck.provider(provider { DefaultNetworkMonitor(contextInstance) })
        // end media
    }
}
