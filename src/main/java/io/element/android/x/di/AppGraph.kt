package io.element.android.x.di

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.memoize
import dev.zacsweers.metro.provider
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.contentscanner.impl.ContentScanner
import io.element.android.features.contentscanner.impl.DefaultContentScannerService
import io.element.android.features.login.impl.accountprovider.AccountProvider
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.media.DefaultMediaCacheGuard
import io.element.android.libraries.matrix.impl.media.DefaultVideoDownloadGate
import io.element.android.libraries.matrix.impl.media.SharedPreferencesProvider
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionCleaner
import io.element.android.libraries.playbackposition.impl.DefaultPositionFileOperations
import io.element.android.libraries.playbackposition.impl.PlaybackPositionStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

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
        // playback: session storage (shared), the playback position store factory, and the cleaner whose
        // start-up sweep finishes interrupted erases and removes the positions of signed-out accounts
        val defaultSessionObserverProvider: Provider<DefaultSessionObserver> = DoubleCheck.provider(provider { DefaultSessionObserver() })
        val databaseSessionStoreProvider: Provider<DatabaseSessionStore> = DoubleCheck.provider(
            provider {
                DatabaseSessionStore(defaultSessionObserverProvider(), contextInstance.getSharedPreferences("session_store", Context.MODE_PRIVATE))
            },
        )
        private val playbackCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val playbackPositionStoreFactoryProvider: Provider<PlaybackPositionStoreFactory> = DoubleCheck.provider(
            provider {
                PlaybackPositionStoreFactory(
                    dispatchers = CoroutineDispatchers(),
                    directory = File(contextInstance.filesDir, "playback_positions"),
                    fileOperations = DefaultPositionFileOperations(),
                    coroutineScope = playbackCoroutineScope,
                )
            },
        )
        private val defaultPlaybackPositionCleaner = DefaultPlaybackPositionCleaner(
            context = contextInstance,
            storeFactory = playbackPositionStoreFactoryProvider(),
            sessionStore = databaseSessionStoreProvider(),
            coroutineScope = playbackCoroutineScope,
            sessionObserver = defaultSessionObserverProvider(),
        )
        // end playback
        // use cases: the clients of the stored sessions, logout, media content scanning
        private val useCasesCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val matrixSessionCacheProvider: Provider<MatrixSessionCache> =
            DoubleCheck.provider(provider { MatrixSessionCache(databaseSessionStoreProvider(), useCasesCoroutineScope) })
        val logoutUseCaseProvider: Provider<Any> = DefaultLogoutUseCase.MetroFactory(0).also {
            it.sessionStore = databaseSessionStoreProvider
            it.matrixClientProvider = matrixSessionCacheProvider
        }
        val defaultContentScannerServiceProvider: Provider<DefaultContentScannerService> = DoubleCheck.provider(
            provider {
                DefaultContentScannerService(
                    coroutineScope = useCasesCoroutineScope,
                    dispatcher = Dispatchers.IO,
                    contentScanner = ContentScanner(File(contextInstance.filesDir, "content_scanner/media")),
                )
            },
        )
        // end use cases
        // screens (registration): the homeserver chosen for sign-up (system property freiheit.homeserver.url, else this
        // machine), the HTTP client without logging and the JSON settings that the registration service uses.
        val accountProviderDataSourceProvider: Provider<AccountProviderDataSource> = provider {
            AccountProviderDataSource(AccountProvider(System.getProperty("freiheit.homeserver.url", "http://localhost:8008")))
        }.memoize()
        val providesNoHttpLoggingOkHttpClientProvider: Provider<OkHttpClient> = provider { OkHttpClient() }.memoize()
        val defaultJsonProvider: Provider<Json> = provider { Json { ignoreUnknownKeys = true } }.memoize()
    }
}
