package io.element.android.x.di

import android.app.Application
import android.content.Context
import androidx.core.content.FileProvider
import androidx.work.WorkManager
import dev.chrisbanes.haze.Pool
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.memoize
import dev.zacsweers.metro.provider
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.contentscanner.impl.ContentScanner
import io.element.android.features.contentscanner.impl.DefaultContentScannerService
import io.element.android.features.login.impl.accountprovider.AccountProvider
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.messages.impl.stickers.DefaultCustomStickerProfileRegistry
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.features.networkmonitor.impl.connectivityClassFlow
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService
import io.element.android.features.selfupdate.impl.install.ForegroundActivityTracker
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstaller
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.impl.media.DefaultMediaCacheGuard
import io.element.android.libraries.matrix.impl.media.DefaultVideoDownloadGate
import io.element.android.libraries.matrix.impl.media.SharedPreferencesProvider
import io.element.android.libraries.matrix.ui.media.DefaultImageLoaderHolder
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionCleaner
import io.element.android.libraries.playbackposition.impl.DefaultPositionFileOperations
import io.element.android.libraries.playbackposition.impl.PlaybackPositionStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.services.apperror.impl.DefaultAppErrorStateService
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/** The app-scope dependency graph that the Application creates; the session graph nests in it. */
class AppGraph {
    class Impl(context: Context) : QrCodeLoginGraph.Factory {
        val contextInstance: Context = context

        // session storage (shared by every area): sessions kept in SharedPreferences across restarts
        val defaultSessionObserverProvider: Provider<DefaultSessionObserver> = DoubleCheck.provider(provider { DefaultSessionObserver() })
        val databaseSessionStoreProvider: Provider<DatabaseSessionStore> = DoubleCheck.provider(
            provider {
                DatabaseSessionStore(defaultSessionObserverProvider(), contextInstance.getSharedPreferences("session_store", Context.MODE_PRIVATE))
            },
        )
        // end session storage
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
        // playback: the playback position store factory, and the cleaner whose start-up sweep finishes
        // interrupted erases and removes the positions of signed-out accounts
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
        // stickers: the WebView profile registry whose start() cleans up profiles of signed-out sessions
        val defaultCustomStickerProfileRegistryProvider: Provider<DefaultCustomStickerProfileRegistry> = DoubleCheck.provider(
            provider {
                DefaultCustomStickerProfileRegistry(
                    store = Pool(File(contextInstance.filesDir, "sticker_profiles.json")),
                    sessionStore = databaseSessionStoreProvider(),
                    sessionObserver = defaultSessionObserverProvider(),
                    scope = CoroutineScope(SupervisorJob()),
                    mainContext = contextInstance.mainExecutor.asCoroutineDispatcher(),
                )
            },
        )

        fun customStickerProfileCleanup(): DefaultCustomStickerProfileRegistry = defaultCustomStickerProfileRegistryProvider()
        // end stickers
        // preferences/push: app scope, the preferences and push store factories, the work scheduler; the
        // session preferences factory follows the sessions and sweeps orphaned files at start.
        val providesAppCoroutineScopeProvider: Provider<CoroutineScope> =
            DoubleCheck.provider(provider { CoroutineScope(SupervisorJob() + Dispatchers.Default) })
        val defaultPreferencesDataStoreFactoryProvider: Provider<DefaultPreferencesDataStoreFactory> =
            DoubleCheck.provider(provider { DefaultPreferencesDataStoreFactory(contextInstance) })
        val defaultSessionPreferencesStoreFactoryProvider: Provider<DefaultSessionPreferencesStoreFactory> = DoubleCheck.provider(
            provider {
                DefaultSessionPreferencesStoreFactory(contextInstance, providesAppCoroutineScopeProvider(), databaseSessionStoreProvider()).also {
                    defaultSessionObserverProvider().addListener(it.sessionListener)
                }
            },
        )
        val defaultUserPushStoreFactoryProvider: Provider<DefaultUserPushStoreFactory> = DoubleCheck.provider(
            provider {
                DefaultUserPushStoreFactory().also {
                    it.cache = ConcurrentHashMap<Any, Any>()
                    it.context = contextInstance
                    it.preferenceDataStoreFactory = defaultPreferencesDataStoreFactoryProvider()
                }
            },
        )
        val defaultWorkManagerSchedulerProvider: Provider<DefaultWorkManagerScheduler> =
            DoubleCheck.provider(provider { DefaultWorkManagerScheduler(lazy { WorkManager.getInstance(contextInstance) }) })

        init {
            // The startup sweep of orphaned session preferences files; awaitReadinessFor waits for it.
            val sessionPreferencesStoreFactory = defaultSessionPreferencesStoreFactoryProvider()
            val sweepGate = CompletableDeferred<Unit>()
            sessionPreferencesStoreFactory.sweepGate = sweepGate
            providesAppCoroutineScopeProvider().launch(Dispatchers.IO) {
                try {
                    sessionPreferencesStoreFactory.sweep()
                } finally {
                    sweepGate.complete(Unit)
                }
            }
        }
        // end preferences/push
        // --- self-update (features/selfupdate): settings, automation inputs, installer and service ---
        // Settings are system properties; the defaults point the manifest URL at this machine.
        val selfUpdateManifestUrl: String =
            System.getProperty("selfupdate.manifestUrl", "http://localhost:8480/manifest.json")
        val selfUpdateReleaseCertificateSha256: String = System.getProperty("selfupdate.releaseCertificateSha256", "")
        val selfUpdateBuildMeta = BuildMeta(
            applicationId = context.packageName,
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode,
            buildType = BuildType.valueOf(System.getProperty("selfupdate.buildType", "RELEASE")),
        )
        val selfUpdateScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val foregroundActivityTracker = ForegroundActivityTracker()
            .also { (context.applicationContext as Application).registerActivityLifecycleCallbacks(it) }
        /** Whether a session is signed in; the session graph sets it once it is built. */
        val selfUpdateSignedIn = MutableStateFlow(System.getProperty("selfupdate.signedIn", "false").toBoolean())
        /** The automatic update setting. */
        val automaticUpdateInstallEnabled = MutableStateFlow(System.getProperty("selfupdate.automatic", "false").toBoolean())
        /** Whether the network is unmetered (Wi-Fi), from the network monitor's connectivity class. */
        val selfUpdateUnmeteredNetwork = UnmeteredNetworkFlow(defaultNetworkMonitorProvider().connectivityClassFlow())
        val selfUpdateInstaller = SelfUpdateInstaller(
            context = context,
            foregroundActivityTracker = foregroundActivityTracker,
            freeSpaceProvider = { it.usableSpace },
            apkUriProvider = { FileProvider.getUriForFile(context, "${context.packageName}.selfupdate.fileprovider", it) },
            applicationId = context.packageName,
        )
        val defaultSelfUpdateService = DefaultSelfUpdateService(
            context = context,
            buildMeta = selfUpdateBuildMeta,
            installer = selfUpdateInstaller,
            json = Json { ignoreUnknownKeys = true },
            updateManifestUrl = selfUpdateManifestUrl,
            releaseCertificateSha256 = selfUpdateReleaseCertificateSha256,
            okHttpClient = OkHttpClient(),
            freeSpaceProvider = { it.usableSpace },
            foregroundActivityTracker = foregroundActivityTracker,
            appCoroutineScope = selfUpdateScope,
            signedIn = selfUpdateSignedIn,
            automaticUpdateInstallEnabled = automaticUpdateInstallEnabled,
            unmeteredNetwork = selfUpdateUnmeteredNetwork,
        )
        // --- end self-update ---
        // screens (registration): the homeserver chosen for sign-up (system property freiheit.homeserver.url, else this
        // machine), the HTTP client without logging and the JSON settings that the registration service uses.
        val accountProviderDataSourceProvider: Provider<AccountProviderDataSource> = provider {
            AccountProviderDataSource(AccountProvider(System.getProperty("freiheit.homeserver.url", "http://localhost:8008")))
        }.memoize()
        val providesNoHttpLoggingOkHttpClientProvider: Provider<OkHttpClient> = provider { OkHttpClient() }.memoize()
        val defaultJsonProvider: Provider<Json> = provider { Json { ignoreUnknownKeys = true } }.memoize()
        // qr: the QR-code login graph, created from the app graph by the QR-code login flow, and the app-scope
        // members that only its node factories read
        override fun create(): QrCodeLoginGraph = AppGraphImplQrCodeLoginGraphImpl(this)

        val defaultElementClassicConnectionProvider: Provider<DefaultElementClassicConnection> =
            DoubleCheck.provider(provider { DefaultElementClassicConnection() })
        val defaultImageLoaderHolderProvider: Provider<DefaultImageLoaderHolder> = DoubleCheck.provider(provider { DefaultImageLoaderHolder() })
        val defaultScreenshotHolderProvider: Provider<DefaultScreenshotHolder> = DoubleCheck.provider(provider { DefaultScreenshotHolder() })
        val defaultBugReporterProvider: Provider<DefaultBugReporter> = DoubleCheck.provider(provider { DefaultBugReporter() })
        val defaultAppErrorStateServiceProvider: Provider<DefaultAppErrorStateService> =
            DoubleCheck.provider(provider { DefaultAppErrorStateService() })
        // end qr
    }
}
