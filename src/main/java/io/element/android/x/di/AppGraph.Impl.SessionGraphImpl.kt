/*
 * Builds the app's dependency graphs by hand. AppGraph.Impl holds the app-wide providers, most of
 * them created once through DoubleCheck or memoize, and its constructor also starts work: the
 * playback cleaner, the work scheduler, the self-update service and the sweep of orphaned session
 * preferences. Kotlin runs property initializers and init blocks from top to bottom, so each
 * provider must be declared above anything that invokes it during construction. sessionGraph hands
 * out one SessionGraphImpl per client, under a mutex, and that graph's constructor wires the
 * session's factories from the client and the app providers. RoomGraphImpl does the same for one
 * joined room, and the session and room graphs return maps from node class to node factory.
 */
package io.element.android.x.di

import io.element.android.features.messages.impl.MessagesPresenter
import io.element.android.features.messages.impl.report.ReportMessageNode
import io.element.android.features.messages.impl.report.ReportMessagePresenter
import io.element.android.features.messages.impl.videodownload.VideoDownloadChipPresenter
import io.element.android.features.poll.impl.create.CreatePollPresenter
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter
import io.element.android.features.share.impl.Cleaner
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.share.impl.ShareNode
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.features.share.impl.JavaResolverComponents
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter
import io.element.android.features.share.impl.SharePresenter
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.features.space.impl.SpaceFlowNode
import kotlin.reflect.KClass
import org.maplibre.compose.style.ImageManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.FileProvider
import androidx.work.WorkManager
import coil3.ComponentRegistry
import coil3.ImageLoader
import com.jsyn.engine.SynthesisEngine
import dev.chrisbanes.haze.Pool
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.memoize
import dev.zacsweers.metro.provider
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.contentscanner.impl.ContentScanner
import io.element.android.features.contentscanner.impl.DefaultContentScannerService
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.home.impl.datasource.RoomListDataSource
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter
import io.element.android.features.home.impl.search.RoomListSearchDataSource
import io.element.android.features.invite.impl.DefaultAcceptInvite
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.linknewdevice.impl.LinkNewDesktopHandler
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.features.location.impl.live.LiveLocationSharingCoordinator
import io.element.android.features.location.impl.live.LiveLocationStore
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.features.login.impl.accountprovider.AccountProvider
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.login.impl.screens.qrcode.confirmation.QrCodeConfirmationNode
import io.element.android.features.login.impl.screens.qrcode.error.QrCodeErrorNode
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroNode
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView
import io.element.android.features.logout.impl.direct.DirectLogoutPresenter
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.messages.impl.stickers.CustomStickerCatalog
import io.element.android.features.messages.impl.stickers.CustomStickerRenderer
import io.element.android.features.messages.impl.stickers.CustomStickerRepository
import io.element.android.features.messages.impl.stickers.DefaultCustomStickerProfileRegistry
import io.element.android.features.messages.impl.stickers.NativeStickerRepository
import io.element.android.features.messages.impl.stickers.StickerCatalog
import io.element.android.features.messages.impl.stickers.StickerPickerPresenter
import io.element.android.features.messages.impl.stickers.Theme
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.groups.TimelineItemGrouper
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionPresenter
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.features.networkmonitor.impl.connectivityClassFlow
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.advanced.DefaultMediaPreviewConfigStateStore
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService
import io.element.android.features.selfupdate.impl.install.ForegroundActivityTracker
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstaller
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultDateTimeObserver
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.media.DefaultMediaCacheGuard
import io.element.android.libraries.matrix.impl.media.DefaultMediaDownloads
import io.element.android.libraries.matrix.impl.media.DefaultVideoDownloadGate
import io.element.android.libraries.matrix.impl.media.SharedPreferencesProvider
import io.element.android.libraries.matrix.impl.media.StreamingMediaDownloader
import io.element.android.libraries.matrix.impl.media.createMediaDownloads
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.ui.media.DefaultImageLoaderHolder
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import io.element.android.libraries.oidc.impl.DefaultOAuthActionFlow
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.playbackposition.api.PlaybackPositionEraser
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionCleaner
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionStore
import io.element.android.libraries.playbackposition.impl.DefaultPositionFileOperations
import io.element.android.libraries.playbackposition.impl.PlaybackPositionStoreFactory
import io.element.android.libraries.preferences.impl.DefaultIntegrationProvisioningService
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.impl.DefaultGetCurrentPushProvider
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.db.PushDatabase
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.sessionstorage.api.LoggedInState
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme
import io.element.android.libraries.usersearch.impl.MatrixUserRepository
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.NoopScreenTracker
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher
import io.element.android.services.apperror.impl.DefaultAppErrorStateService
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.di.typedProvider as provider
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import java.io.File
import java.lang.invoke.VarHandle
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/**
 * Session-scoped dependency graph: wires the session providers and factories
 * from the app graph and the matrix client.
 */
class AppGraph {
    /**
     * Owns app-lifetime state: the providers below, several scopes built from SupervisorJob and
     * Dispatchers.Default, and the map of session graphs. Building it does real work. It reads the
     * session store, builds the playback cleaner, the work scheduler and the self-update service,
     * launches the preferences sweep, and registers an activity-lifecycle callback and a session
     * listener. A second instance would repeat all of these registrations and launches. The
     * context's applicationContext must be the Application, because the tracker setup casts it.
     */
    class Impl(context: Context) : QrCodeLoginGraph.Factory {
        /**
         * Kept as a property because methods such as createMediaDownloads, and the nested session
         * and room graphs, need the context after construction, and a constructor parameter is
         * only visible in initializers and init blocks.
         */
        val contextInstance: Context = context

        // session storage (shared by every area): sessions kept in SharedPreferences across restarts
        val defaultSessionObserverProvider: Provider<DefaultSessionObserver> = DoubleCheck.provider(provider { DefaultSessionObserver() })
        /**
         * DoubleCheck runs the lambda on the first call only and returns the same store
         * afterwards. The store receives the single observer from the provider above. That is the
         * same instance to which the session preferences factory and this graph's init block add
         * their listeners. It also receives a private SharedPreferences file named session_store.
         */
        val databaseSessionStoreProvider: Provider<DatabaseSessionStore> = DoubleCheck.provider(
            provider {
                DatabaseSessionStore(defaultSessionObserverProvider(), contextInstance.getSharedPreferences("session_store", Context.MODE_PRIVATE))
            },
        )
        // end session storage
        // media: the media cache guard (its folder is the app's cache folder), the video download gate and the network monitor
        private val mediaGateScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        /**
         * Because the lambda sits inside DoubleCheck, reapOrphanedWipeRoots runs once per graph,
         * on first use, and finishes before the guard reaches its first caller. The guard is
         * rooted at the app cache folder, which is the same folder createMediaDownloads passes as
         * the media cache directory. The one instance is shared by every session's downloads and
         * by the logged-in presenter factory.
         */
        val defaultMediaCacheGuardProvider: Provider<DefaultMediaCacheGuard> = DoubleCheck.provider(
            provider { DefaultMediaCacheGuard(contextInstance.cacheDir).also { it.reapOrphanedWipeRoots() } },
        )
        /**
         * The gate's coroutines run in mediaGateScope. Its SupervisorJob keeps one failing child
         * from cancelling the others, and Dispatchers.Default runs them on the shared background
         * pool. A new SharedPreferencesProvider over the context is made for the gate when it is
         * first created.
         */
        val defaultVideoDownloadGateProvider: Provider<DefaultVideoDownloadGate> = DoubleCheck.provider(
            provider { DefaultVideoDownloadGate(mediaGateScope, SharedPreferencesProvider(contextInstance)) },
        )
        /**
         * There is one monitor per graph. createMediaDownloads and the self-update's
         * unmetered-network flow both call this provider, so they observe the same instance. The
         * self-update section invokes it during construction, so the monitor exists before any
         * session does.
         */
        val defaultNetworkMonitorProvider: Provider<DefaultNetworkMonitor> =
            DoubleCheck.provider(provider { DefaultNetworkMonitor(contextInstance) })
        // end media
        // playback: the playback position store factory, and the cleaner whose start-up sweep finishes
        // interrupted erases and removes the positions of signed-out accounts
        private val playbackCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        /**
         * Positions are kept under filesDir/playback_positions. The factory and the cleaner share
         * playbackCoroutineScope, so both run on Dispatchers.Default and a failing job of one does
         * not cancel the other. Every session graph reaches this single factory through its eraser
         * and store bindings.
         */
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
        /**
         * Built eagerly while the graph is constructed, and it is never read again in this class.
         * Building it also forces the store factory, the session store and the observer into
         * existence at this point. It must stay below those three providers: Kotlin runs property
         * initializers in order, and from an earlier position they would still be null.
         */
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
        /**
         * The cache receives the session store, the use-cases scope and a bound reference to the
         * private createMediaDownloads below, so the downloads it asks for come from this graph's
         * shared gate, guard and monitor. sessionGraph invokes this provider first, under its
         * mutex, to fetch the client of a session.
         */
        val matrixSessionCacheProvider: Provider<MatrixSessionCache> =
            DoubleCheck.provider(provider { MatrixSessionCache(databaseSessionStoreProvider(), useCasesCoroutineScope, ::createMediaDownloads) })
        /**
         * The factory's sessionStore and matrixClientProvider fields are set through also, before
         * the value is stored in the property. The factory is not wrapped in DoubleCheck, so this
         * graph adds no caching. Its type is Provider<Any>, so readers get Any and must cast.
         */
        val logoutUseCaseProvider: Provider<Any> = DefaultLogoutUseCase.MetroFactory(0).also {
            it.sessionStore = databaseSessionStoreProvider
            it.matrixClientProvider = matrixSessionCacheProvider
        }
        /**
         * Scanning uses the use-cases scope with Dispatchers.IO as its dispatcher. The scanner
         * keeps its files under filesDir/content_scanner/media. The service is created once, on
         * the first call.
         */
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
                // The registry gets its own scope from a bare SupervisorJob with no dispatcher, so
                // coroutines it launches without one run on Dispatchers.Default. mainContext wraps
                // Context.getMainExecutor, so work dispatched there runs on the main thread. The
                // profile list is stored through a Pool over sticker_profiles.json in filesDir.
                DefaultCustomStickerProfileRegistry(
                    store = Pool(File(contextInstance.filesDir, "sticker_profiles.json")),
                    sessionStore = databaseSessionStoreProvider(),
                    sessionObserver = defaultSessionObserverProvider(),
                    scope = CoroutineScope(SupervisorJob()),
                    mainContext = contextInstance.mainExecutor.asCoroutineDispatcher(),
                )
            },
        )

        /**
         * Returns the single registry, creating it on the first call; it does not call start()
         * itself. Room graphs reach the same instance through the buildMeta field of
         * customStickerRendererProvider.
         */
        fun customStickerProfileCleanup(): DefaultCustomStickerProfileRegistry = defaultCustomStickerProfileRegistryProvider()
        // end stickers
        // preferences/push: app scope, the preferences and push store factories, the work scheduler; the
        // session preferences factory follows the sessions and sweeps orphaned files at start.
        val providesAppCoroutineScopeProvider: Provider<CoroutineScope> =
            DoubleCheck.provider(provider { CoroutineScope(SupervisorJob() + Dispatchers.Default) })
        /**
         * One factory per graph. Many bindings read this same provider: each session graph's
         * crash, rageshake, announcement, permissions, app-preferences, lock-screen,
         * live-location, client-secret and push-data bindings, and the user push store factory.
         */
        val defaultPreferencesDataStoreFactoryProvider: Provider<DefaultPreferencesDataStoreFactory> =
            DoubleCheck.provider(provider { DefaultPreferencesDataStoreFactory(contextInstance) })
        /**
         * Created once. On that first creation it registers its sessionListener with the shared
         * session observer, so the registration cannot happen twice. The init block below forces
         * this creation during construction and attaches the sweep gate before the graph is handed
         * out.
         */
        val defaultSessionPreferencesStoreFactoryProvider: Provider<DefaultSessionPreferencesStoreFactory> = DoubleCheck.provider(
            provider {
                DefaultSessionPreferencesStoreFactory(contextInstance, providesAppCoroutineScopeProvider(), databaseSessionStoreProvider()).also {
                    defaultSessionObserverProvider().addListener(it.sessionListener)
                }
            },
        )
        /**
         * The factory's cache, context and preferences data store fields are set right after
         * construction. The ConcurrentHashMap lets concurrent callers use the cache without
         * outside locking, and it starts empty in each process.
         */
        val defaultUserPushStoreFactoryProvider: Provider<DefaultUserPushStoreFactory> = DoubleCheck.provider(
            provider {
                DefaultUserPushStoreFactory().also {
                    it.cache = ConcurrentHashMap<Any, Any>()
                    it.context = contextInstance
                    it.preferenceDataStoreFactory = defaultPreferencesDataStoreFactoryProvider()
                }
            },
        )
        // The merged factory's scheduler branch also registers the listener that submits each created session's vacuum.
        val defaultWorkManagerSchedulerProvider: Provider<DefaultWorkManagerScheduler> = doubleCheck(
            DefaultLogoutUseCase.MetroFactory(24).also {
                // WorkManager.getInstance sits inside a provider lambda, so it is not called here.
                // It runs only when the factory invokes its sessionStore provider, which is at the
                // earliest when the init block below first creates the scheduler.
                it.sessionStore = provider { WorkManager.getInstance(contextInstance) }
                it.matrixClientProvider = defaultSessionObserverProvider
            },
        )

        init {
            // Invoked for its side effect, so that the scheduler is created during construction
            // rather than on first request. This block must stay below the property it reads: init
            // blocks run in textual order, and an earlier call would find the property still null.
            defaultWorkManagerSchedulerProvider()
            // The startup sweep of orphaned session preferences files; awaitReadinessFor waits for it.
            val sessionPreferencesStoreFactory = defaultSessionPreferencesStoreFactoryProvider()
            // The gate is attached to the factory synchronously, before the sweep is launched and
            // before the constructor returns, so any later awaitReadinessFor call already sees it.
            // Until the sweep ends the deferred stays incomplete, and waiters suspend.
            val sweepGate = CompletableDeferred<Unit>()
            sessionPreferencesStoreFactory.sweepGate = sweepGate
            // Passing Dispatchers.IO to launch overrides the app scope's Dispatchers.Default for
            // this coroutine only, so the file sweep runs on the IO pool. The constructor does not
            // wait for the sweep.
            providesAppCoroutineScopeProvider().launch(Dispatchers.IO) {
                try {
                    sessionPreferencesStoreFactory.sweep()
                } finally {
                    // The finally block completes the gate whether the sweep returns or throws, so
                    // waiters are never left suspended. A thrown exception still propagates to the
                    // app scope, whose SupervisorJob keeps its other coroutines running.
                    sweepGate.complete(Unit)
                }
            }
        }
        // end preferences/push
        // --- self-update (features/selfupdate): settings, automation inputs, installer and service ---
        // Settings are system properties; the defaults point the manifest URL at this machine.
        val selfUpdateManifestUrl: String =
            System.getProperty("selfupdate.manifestUrl", "http://localhost:8480/manifest.json")
        /**
         * Both settings are read once, while the graph is built, so setting the system properties
         * later has no effect on this instance. The self-update service below receives them
         * unchanged.
         */
        val selfUpdateReleaseCertificateSha256: String = System.getProperty("selfupdate.releaseCertificateSha256", "")
        /**
         * The version code comes from the installed package's longVersionCode. The build type
         * comes from the selfupdate.buildType property, which defaults to RELEASE.
         * BuildType.valueOf needs the exact constant name, so a lower-case release, or any name
         * that is not a constant, throws IllegalArgumentException and the graph cannot be built.
         * providesBuildMetaProvider below returns this same object.
         */
        val selfUpdateBuildMeta = BuildMeta(
            applicationId = context.packageName,
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode,
            buildType = BuildType.valueOf(System.getProperty("selfupdate.buildType", "RELEASE")),
        )
        /**
         * A scope of the self-update service's own. Its SupervisorJob keeps one failing update job
         * from cancelling the others, and Dispatchers.Default runs them off the main thread.
         */
        val selfUpdateScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        /**
         * The tracker is registered as activity-lifecycle callbacks on the Application, so it only
         * hears lifecycle events that happen after this point. The cast needs
         * context.applicationContext to be the Application; otherwise construction fails with
         * ClassCastException. The installer and the service share this one tracker.
         */
        val foregroundActivityTracker = ForegroundActivityTracker()
            .also { (context.applicationContext as Application).registerActivityLifecycleCallbacks(it) }
        /** Whether a session is signed in: true while the session store holds one (it follows the store, below). */
        val selfUpdateSignedIn = MutableStateFlow(loggedInState() is LoggedInState.LoggedIn)
        /** The automatic update setting. */
        val automaticUpdateInstallEnabled = MutableStateFlow(System.getProperty("selfupdate.automatic", "false").toBoolean())
        /** Whether the network is unmetered (Wi-Fi), from the network monitor's connectivity class. */
        val selfUpdateUnmeteredNetwork = UnmeteredNetworkFlow(defaultNetworkMonitorProvider().connectivityClassFlow())
        /**
         * The installer's free-space check reads File.usableSpace, the number of bytes this
         * process may write on that file's volume, which is 0 when the path names no volume. APK
         * files become content URIs through FileProvider under the authority
         * <package>.selfupdate.fileprovider. That authority must match a provider declared in the
         * manifest whose paths cover the file; otherwise getUriForFile throws
         * IllegalArgumentException.
         */
        val selfUpdateInstaller = SelfUpdateInstaller(
            context = context,
            foregroundActivityTracker = foregroundActivityTracker,
            freeSpaceProvider = { it.usableSpace },
            apkUriProvider = { FileProvider.getUriForFile(context, "${context.packageName}.selfupdate.fileprovider", it) },
            applicationId = context.packageName,
        )
        /**
         * Built eagerly with the graph. Its Json ignores unknown keys, so a manifest with extra
         * fields still decodes instead of failing. Its OkHttpClient is its own, separate from the
         * clients the providers below hand out. The signedIn flow it reads is kept current by
         * sessionsChanged whenever a session is created or deleted.
         */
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
            // Memoized, so the homeserver property is read the first time the data source is
            // requested, not when the graph is built, and that result is reused afterwards. When
            // freiheit.homeserver.url is unset, the default address written in the code is used.
            AccountProviderDataSource(AccountProvider(System.getProperty("freiheit.homeserver.url", "http://localhost:8008")))
        }.memoize()
        /**
         * Each memoized provider here creates its object on the first call and reuses it. This
         * client and providesOkHttpClientProvider are two separate OkHttpClient instances, each
         * with its own connection pool. Each session's retrofit factory is built over this one.
         */
        val providesNoHttpLoggingOkHttpClientProvider: Provider<OkHttpClient> = provider { OkHttpClient() }.memoize()
        /**
         * With ignoreUnknownKeys, decoding skips JSON fields that the target class lacks instead
         * of throwing. Each session's retrofit factory reads this single instance.
         */
        val defaultJsonProvider: Provider<Json> = provider { Json { ignoreUnknownKeys = true } }.memoize()
        // qr: the QR-code login graph, created from the app graph by the QR-code login flow, and the app-scope
        // members that only its node factories read
        override fun create(): QrCodeLoginGraph = AppGraphImplQrCodeLoginGraphImpl(this)

        /**
         * These DoubleCheck providers are created lazily, once per app graph. Nothing in this
         * constructor invokes them, so none of them is built until something first asks for it.
         */
        val defaultElementClassicConnectionProvider: Provider<DefaultElementClassicConnection> =
            DoubleCheck.provider(provider { DefaultElementClassicConnection() })
        val defaultImageLoaderHolderProvider: Provider<DefaultImageLoaderHolder> = DoubleCheck.provider(provider { DefaultImageLoaderHolder() })
        val defaultScreenshotHolderProvider: Provider<DefaultScreenshotHolder> = DoubleCheck.provider(provider { DefaultScreenshotHolder() })
        val defaultBugReporterProvider: Provider<DefaultBugReporter> = DoubleCheck.provider(provider { DefaultBugReporter() })
        val defaultAppErrorStateServiceProvider: Provider<DefaultAppErrorStateService> =
            DoubleCheck.provider(provider { DefaultAppErrorStateService() })
        // end qr
        // qrflow: the app-scope node factories, which build the root flow and the flows below it. The QR-code login
        // graph extends this graph and inherits them, so they are its map less its own screens.
        fun nodeFactories(): Map<KClass<*>, Any> =
            create().nodeFactories() - setOf(QrCodeIntroNode::class, QrCodeScanNode::class, QrCodeConfirmationNode::class, QrCodeErrorNode::class)
        // end qrflow
        // session: the session graph of each signed-in client, the logged-in state of the start, and the app-scope
        // services that the session graph passes on.
        val defaultSessionGraphFactoryProvider: Provider<DefaultSessionGraphFactory> =
            DoubleCheck.provider(DefaultSessionGraphFactory.MetroFactory(InstanceFactory(this)))
        /**
         * Keyed by session user id, with at most one graph per id. A plain HashMap is enough
         * because every read and write happens inside sessionGraphsMutex. sessionGraph replaces
         * entries but never removes them, so a signed-out session's graph stays here until a new
         * client for the same id arrives.
         */
        private val sessionGraphs = HashMap<UserId, SessionGraphImpl>()
        /**
         * A coroutine Mutex, not a JVM lock: waiting callers suspend instead of blocking a thread.
         * It is not reentrant, so code running under it must never call sessionGraph again, or it
         * would wait forever.
         */
        private val sessionGraphsMutex = Mutex()

        /** Logged in when the session store holds a signed-in account, else not logged in. */
        fun loggedInState(): LoggedInState = databaseSessionStoreProvider().getAllSessions().firstOrNull()
            ?.let { LoggedInState.LoggedIn(sessionId = it.userId, isTokenValid = it.isTokenValid) }
            ?: LoggedInState.NotLoggedIn

        /** The logged-in state as the session store changes; the self-update's signed-in input follows it. */
        val loggedInStateFlow = MutableStateFlow(loggedInState())

        /**
         * Registers once per graph, during construction. It comes after loggedInStateFlow and
         * selfUpdateSignedIn are initialized, so a callback can never write into properties that
         * are still null.
         */
        init {
            defaultSessionObserverProvider().addListener(object : SessionListener {
                // Both callbacks ignore their arguments and re-read the whole store, so the flows
                // reflect whatever sessions remain, not only the one that changed.
                override suspend fun onSessionCreated(userId: String) = sessionsChanged()

                // wasTokenValid is ignored too. The new state's isTokenValid comes from whichever
                // stored session getAllSessions returns first.
                override suspend fun onSessionDeleted(userId: String, wasTokenValid: Boolean) = sessionsChanged()
            })
        }

        private fun sessionsChanged() {
            // Reads the store afresh. MutableStateFlow drops a value equal to the current one, so
            // collectors see an emission only when the new state differs by equals.
            loggedInStateFlow.value = loggedInState()
            // Derived from the value just written rather than from a second store read, so the two
            // flows always agree. For example, with one account signed in and a second one added,
            // signed-in stays true and selfUpdateSignedIn emits nothing. Once both are deleted it
            // turns false.
            selfUpdateSignedIn.value = loggedInStateFlow.value is LoggedInState.LoggedIn
        }

        /** The session graph of [sessionId]'s client, restored from the session store: one graph per client. */
        suspend fun sessionGraph(sessionId: UserId): SessionGraphImpl = sessionGraphsMutex.withLock {
            // getClient runs under the lock, so two concurrent calls for one id can never both
            // build a graph. The cast to RustMatrixClient throws ClassCastException if the cache
            // returns another client type.
            val client = matrixSessionCacheProvider().getClient(sessionId) as RustMatrixClient
            // A cached graph is reused only if it was built over this very client object, compared
            // with ===. If the cache returns a new client for the same id, a fresh graph replaces
            // the old entry. For example, the first call for @a gets client C1 and builds G1. A
            // later call that gets C1 again returns G1, and a call that gets C2 stores and returns
            // G2.
            sessionGraphs[sessionId]?.takeIf { it.matrixClientInstance === client }
                ?: (defaultSessionGraphFactoryProvider().create(client) as SessionGraphImpl).also { sessionGraphs[sessionId] = it }
        }

        /**
         * The session's media downloads: its cache folder, the app's gate, guard and network monitor, and the client's
         * homeserver (the app-wide one where the session has none) and access token.
         */
        private fun createMediaDownloads(client: RustMatrixClient): DefaultMediaDownloads {
            // The guard is fetched once and passed both to the download set and to the streaming
            // downloader, so both use the same instance. An empty homeserverUrl falls back to the
            // freiheit.homeserver.url property, or else to the default in the code; a non-empty
            // one is used as it is.
            val guard = defaultMediaCacheGuardProvider()
            // This call resolves to the imported top-level createMediaDownloads, because its named
            // arguments don't fit this one-parameter private function; it is not recursive. It
            // reads providesOkHttpClientProvider, which is declared further down. So it must only
            // run after the constructor has finished, because before then that property is still
            // null.
            return createMediaDownloads(
                gate = defaultVideoDownloadGateProvider(),
                guard = guard,
                mediaCacheDirectory = contextInstance.cacheDir,
                networkMonitor = defaultNetworkMonitorProvider(),
                downloader = StreamingMediaDownloader(
                    okHttpClient = providesOkHttpClientProvider(),
                    homeserverUrl = client.homeserverUrl.ifEmpty { System.getProperty("freiheit.homeserver.url", "http://localhost:8008") },
                    accessToken = client.accessToken,
                    mediaCacheGuard = guard,
                    partsDirectory = File(contextInstance.cacheDir, "temp/media"),
                ),
                sessionCoroutineScope = client.sessionCoroutineScope,
            )
        }

        /**
         * Memoized, so every session binding shares one CoroutineDispatchers instance. The
         * playback store factory builds its own separate instance instead.
         */
        val providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers> = provider { CoroutineDispatchers() }.memoize()
        /**
         * Not memoized, but it returns the same selfUpdateBuildMeta object on every call. Every
         * reader therefore sees the self-update build type and the installed version code.
         */
        val providesBuildMetaProvider: Provider<BuildMeta> = provider { selfUpdateBuildMeta }
        /**
         * The app's general HTTP client, created on the first call. createMediaDownloads and each
         * session's logged-in presenter factory read it.
         */
        val providesOkHttpClientProvider: Provider<OkHttpClient> = provider { OkHttpClient() }.memoize()
        /**
         * Uses the framework PreferenceManager's default preferences file for the package. Each
         * session's UnifiedPush store factory reads this one instance.
         */
        val providesSharedPreferencesProvider: Provider<SharedPreferences> =
            provider { PreferenceManager.getDefaultSharedPreferences(contextInstance) }.memoize()
        /**
         * An object with an empty body compiles only because every member of AnalyticsService has
         * a default implementation, so each call does whatever those defaults do. The explicit
         * type argument keeps readers from seeing the anonymous type.
         */
        val noopAnalyticsServiceProvider: Provider<AnalyticsService> = provider<AnalyticsService> { object : AnalyticsService {} }.memoize()
        val dateFormattersProvider: Provider<DateFormatters> = provider { DateFormatters() }.memoize()
        /**
         * Each memoized provider in this group builds its object with a no-argument constructor on
         * the first call and reuses it for every session graph. Any state such an object holds is
         * therefore shared across sessions.
         */
        val defaultNotificationDrawerManagerProvider: Provider<DefaultNotificationDrawerManager> =
            provider { DefaultNotificationDrawerManager() }.memoize()
        val defaultBiometricAuthenticatorManagerProvider: Provider<DefaultBiometricAuthenticatorManager> =
            provider { DefaultBiometricAuthenticatorManager() }.memoize()
        val defaultPinCodeManagerProvider: Provider<DefaultPinCodeManager> = provider { DefaultPinCodeManager() }.memoize()
        val defaultCacheServiceProvider: Provider<DefaultCacheService> = provider { DefaultCacheService() }.memoize()
        // Stand-ins of app services that merged factories read.
        val defaultPermissionStateProvider: Provider<DefaultPermissionStateProvider> = provider { DefaultPermissionStateProvider() }.memoize()
        val defaultLockScreenServiceProvider: Provider<DefaultLockScreenService> = provider { DefaultLockScreenService() }.memoize()
        val defaultDateTimeObserverProvider: Provider<DefaultDateTimeObserver> = provider { DefaultDateTimeObserver() }.memoize()
        val defaultFeatureFlagServiceProvider: Provider<DefaultFeatureFlagService> = provider { DefaultFeatureFlagService() }.memoize()
        /**
         * Built on the first call. It receives the app's base directory, obtained by invoking the
         * binding container's factory directly over the context, and the session store. Each
         * session's login-mode presenter factory reads this provider.
         */
        val rustMatrixAuthenticationServiceProvider: Provider<RustMatrixAuthenticationService> = provider {
            RustMatrixAuthenticationService(AppBindingContainer.ProvidesBaseDirectoryMetroFactory(InstanceFactory(contextInstance))(), databaseSessionStoreProvider())
        }.memoize()
        val defaultOAuthActionFlowProvider: Provider<DefaultOAuthActionFlow> = provider { DefaultOAuthActionFlow() }.memoize()
        val providesPushDatabaseProvider: Provider<PushDatabase> = provider { PushDatabase() }.memoize()
        val defaultRageShakeProvider: Provider<DefaultRageShake> = provider { DefaultRageShake() }.memoize()
        val liveLocationSharingCoordinatorProvider: Provider<LiveLocationSharingCoordinator> = provider { LiveLocationSharingCoordinator() }.memoize()
        val androidClipboardHelperProvider: Provider<AndroidClipboardHelper> = provider { AndroidClipboardHelper() }.memoize()
        /**
         * Typed Provider<Any>, so readers receive Any and must cast. The current-push-provider
         * test and the logged-in presenter factory of every session read this same instance.
         */
        val defaultPushServiceProvider: Provider<Any> = provider<Any> { DefaultPushService() }.memoize()

        // Services that no binding reads and whose classes are not in the build: asking for one fails.
        val databaseCacheStoreProvider: Provider<Any> = notInTheBuild("cache store")
        /**
         * Like databaseCacheStoreProvider, this provider is handed to a session binding without
         * being invoked: the seen-invites factory receives this one, and the logged-in factory
         * receives the cache store. The error is thrown only when such a binding calls it.
         */
        val defaultSeenInvitesStoreFactoryProvider: Provider<Any> = notInTheBuild("seen invites store factory")
        val defaultNotificationConversationServiceProvider: Provider<Any> = notInTheBuild("notification conversation service")

        // setup: the app's snackbar dispatcher (the recovery-key setup node shows its messages there).
        val providesSnackbarDispatcherProvider: Provider<Any> = provider<Any> { SnackbarDispatcher() }.memoize()
        // share: the app's active rooms, one for its lifetime (the share screen reads it).
        val defaultActiveRoomsHolderProvider: Provider<Any> = provider<Any> { DefaultActiveRoomsHolder() }.memoize()

        /**
         * error throws IllegalStateException with the message No <service> in the build. It does
         * so on every invocation, since nothing is memoized.
         */
        private fun notInTheBuild(service: String): Provider<Any> = provider { error("No $service in the build") }
        // end session

        class SessionGraphImpl : SessionGraph {
            /**
             * The owning app graph. The constructor and the nested room graphs read every app-wide
             * provider through it.
             */
            val appGraphImpl: Impl
            /**
             * matrixClientInstance and matrixClientInstanceProvider hold the same client.
             * sessionGraph compares matrixClientInstance by identity to decide whether this graph
             * can be reused.
             */
            val matrixClientInstance: RustMatrixClient
            val matrixClientInstanceProvider: RustMatrixClient
            /**
             * Set to this in the constructor so that an InstanceFactory can be built over the
             * graph for DefaultRoomGraphFactory.
             */
            val thisGraphInstance: SessionGraphImpl
            /**
             * Each binding below is held in one of three forms. It can be a bare MetroFactory that
             * callers invoke and cast, like this one. It can be a Provider made by provider(...),
             * which adds no caching. Or it can be made by doubleCheck(...), which builds its value
             * once per session graph. A field typed as a factory class gives the factory, not the
             * service.
             */
            val providesSyncServiceProvider: DefaultAudioFocus.MetroFactory
            /**
             * Made with provider(), so this graph adds no caching. Each invocation goes straight
             * to the send-queues factory.
             */
            val sendQueuesProvider: Provider<SendQueues>
            val providesSessionCoroutineScopeProvider: DefaultAudioFocus.MetroFactory
            val providesSessionVerificationServiceProvider: DefaultAudioFocus.MetroFactory
            val providesSessionIdProvider: DefaultAudioFocus.MetroFactory
            val providesSessionPreferencesStoreProvider: IntentResolver.MetroFactory
            val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory
            /**
             * Made with provider(), so this graph adds no caching. The FTUE service factory behind
             * it mixes session and app bindings.
             */
            val defaultFtueServiceProvider: Provider<DefaultFtueService>
            val localDateTimeProvider: DefaultLogoutUseCase.MetroFactory
            val defaultDateFormatterDayProvider: SendQueues.MetroFactory
            val androidStringProvider: DefaultTestPush.MetroFactory
            val defaultDateFormatterProvider: RootPresenter.MetroFactory
            val defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory
            val defaultRoomLatestEventFormatterProvider: DefaultFtueService.MetroFactory
            val roomListRoomSummaryFactoryProvider: SendQueues.MetroFactory
            val providesNotificationSettingsServiceProvider: DefaultAudioFocus.MetroFactory
            val providesRoomListServiceProvider: DefaultAudioFocus.MetroFactory
            /**
             * Made with provider(), so this graph adds no caching. The factory behind it reads the
             * room list service, room summaries, notification settings, session scope and three
             * app-wide providers.
             */
            val roomListDataSourceProvider: Provider<RoomListDataSource>
            val linkNewDesktopHandlerProvider: Provider<LinkNewDesktopHandler>
            val linkNewMobileHandlerProvider: Provider<LinkNewMobileHandler>
            val liveLocationStoreProvider: Provider<LiveLocationStore>
            val defaultSystemClockProvider: DefaultSystemClock.MetroFactory
            val defaultActiveLiveLocationShareManagerProvider: Provider<DefaultActiveLiveLocationShareManager>
            val defaultIntegrationProvisioningServiceProvider: Provider<DefaultIntegrationProvisioningService>
            /**
             * customStickerRepositoryProvider adds no caching, while
             * nativeStickerRepositoryProvider is wrapped in doubleCheck. As a result, every room
             * graph of this session shares one native repository.
             */
            val customStickerRepositoryProvider: Provider<CustomStickerRepository>
            val nativeStickerRepositoryProvider: Provider<NativeStickerRepository>
            val providesMediaPreviewServiceProvider: DefaultAudioFocus.MetroFactory
            val defaultMediaPreviewConfigStateStoreProvider: Provider<DefaultMediaPreviewConfigStateStore>
            /**
             * Both are wrapped in doubleCheck over the app's single playback store factory and
             * this client, so the session has exactly one eraser and one store.
             */
            val providesPlaybackPositionEraserProvider: Provider<PlaybackPositionEraser>
            val providesPlaybackPositionStoreProvider: Provider<DefaultPlaybackPositionStore>
            val mentionSpanThemeProvider: Provider<MentionSpanTheme>
            val providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory
            val defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory
            val pinUnlockHelperProvider: DefaultLogoutUseCase.MetroFactory
            /**
             * An InstanceFactory, so every call returns the same PinUnlockPresenter.Factory.Impl
             * object built in the constructor.
             */
            val factoryProvider: InstanceFactory<PinUnlockPresenter.Factory.Impl>
            val defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory
            val defaultRageshakeFeatureAvailabilityProvider: DefaultTestPush.MetroFactory
            val preferencesCrashDataStoreProvider: DateFormatters.MetroFactory
            val defaultRageshakePreferencesPresenterProvider: IntentResolver.MetroFactory
            val defaultAnnouncementServiceProvider: SendQueues.MetroFactory
            val defaultAccountProviderAccessControlProvider: DateFormatters.MetroFactory
            val noopAnalyticsColdStartWatcherProvider: NoopAnalyticsColdStartWatcher.MetroFactory
            val defaultRoomAliasHelperProvider: DefaultRoomAliasHelper.MetroFactory
            val androidPermissionActionsProvider: DefaultIntentProvider.MetroFactory
            val factoryProvider2: InstanceFactory<DefaultPermissionsPresenter.Factory.Impl>
            val defaultLocalNetworkPermissionAdvisorProvider: IntentResolver.MetroFactory
            val androidFileSizeFormatterProvider: DefaultOnSharedData.MetroFactory
            val defaultAppPreferencesStoreProvider: DefaultLogoutUseCase.MetroFactory
            val saveAccountProviderToHistoryProvider: DynamicHttpLoggingInterceptor.MetroFactory
            val providesSeenInvitesStoreProvider: DefaultOnSharedData.MetroFactory
            val defaultClearCacheUseCaseProvider: LoggedInPresenter.MetroFactory
            val defaultSessionEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory
            val defaultPickerProvider: DefaultAudioFocus.MetroFactory
            val factoryProvider3: InstanceFactory<RoomListSearchDataSource.Factory.Impl>
            /** The session's media downloads, read by the room and space-flow graphs. */
            val providesMediaDownloadsProvider: DefaultAudioFocus.MetroFactory
            /** The push service's troubleshooting checks of this session: its current push provider, UnifiedPush. */
            val currentPushProviderTestProvider: CommandParser.MetroFactory
            val unifiedPushTestProvider: CommandParser.MetroFactory

            /**
             * Each lateinit var is assigned once in the constructor below. Reading one before its
             * assignment throws UninitializedPropertyAccessException. Unlike the vals above, these
             * fields can be reassigned later.
             */
            lateinit var defaultMediaOptimizationConfigProvider: SendQueues.MetroFactory
            lateinit var defaultTemporaryUriDeleterProvider: DefaultKnockRoom.MetroFactory
            lateinit var androidMediaPreProcessorProvider: DefaultFtueService.MetroFactory
            lateinit var defaultDeclineInviteProvider: IntentResolver.MetroFactory
            lateinit var defaultStartDMActionProvider: MatrixSessionCache.MetroFactory
            lateinit var defaultPermalinkBuilderProvider: DefaultPermalinkParser.MetroFactory
            lateinit var defaultUnifiedPushDistributorProvider: DefaultIntentProvider.MetroFactory
            lateinit var notificationActionIdsProvider: DefaultGetCurrentPushProvider.MetroFactory
            lateinit var retrofitFactoryProvider: SendQueues.MetroFactory
            lateinit var sharedPreferencesUnifiedPushStoreProvider: DefaultOnSharedData.MetroFactory
            lateinit var defaultPushClientSecretProvider: DefaultTestPush.MetroFactory
            lateinit var defaultUnifiedPushPushConfigProvider: MatrixUserRepository.MetroFactory
            lateinit var noopScreenTrackerProvider: NoopScreenTracker.MetroFactory
            lateinit var localNetworkPermissionGateProvider: SendQueues.MetroFactory
            lateinit var loginModePresenterProvider: DefaultFtueService.MetroFactory
            lateinit var noopExtraDeveloperOptionsRendererProvider: NoopExtraDeveloperOptionsRenderer.MetroFactory
            lateinit var appDeveloperSettingsPresenterProvider: DefaultAcceptInvite.MetroFactory
            lateinit var defaultOutgoingVerificationEntryPointProvider: DefaultOutgoingVerificationEntryPoint.MetroFactory
            lateinit var defaultJoinRoomProvider: DefaultOnSharedData.MetroFactory
            lateinit var acceptDeclineInvitePresenterProvider: SendQueues.MetroFactory
            lateinit var defaultPushDataStoreProvider: DefaultAcceptInvite.MetroFactory
            lateinit var directLogoutPresenterProvider: DirectLogoutPresenter.MetroFactory
            lateinit var defaultIndicatorServiceProvider: DefaultIndicatorService.MetroFactory
            lateinit var defaultAcceptDeclineInviteViewProvider: DefaultAcceptDeclineInviteView.MetroFactory
            lateinit var defaultDeclineAndBlockEntryPointProvider: DefaultDeclineAndBlockEntryPoint.MetroFactory
            lateinit var defaultDirectLogoutViewProvider: DefaultDirectLogoutView.MetroFactory
            lateinit var defaultInviteFriendsUseCaseProvider: DefaultAcceptInvite.MetroFactory
            lateinit var providesLockScreenConfigProvider: LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory
            lateinit var preferencesLockScreenStoreProvider: DefaultLogoutUseCase.MetroFactory
            lateinit var matrixUserRepositoryProvider: MatrixUserRepository.MetroFactory
            /**
             * Built over this graph, so room graphs made by DefaultRoomGraphFactory can read every
             * session binding.
             */
            lateinit var defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory
            lateinit var defaultRoomSelectEntryPointProvider: DefaultRoomSelectEntryPoint.MetroFactory
            lateinit var defaultSecureBackupEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
            lateinit var defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory
            lateinit var defaultPreferencesEntryPointProvider: DefaultCacheService.MetroFactory

            /**
             * Wires every binding in dependency order. Each factory reads fields and locals that
             * were assigned above it, so moving an assignment below one of its readers would leave
             * that reader with an unassigned value. The steps repeat one shape: wrap the inputs,
             * set the factory's fields, run VarHandle.storeStoreFence, then publish the factory to
             * a field. No binding is invoked here; the constructor only wires factories.
             */
            constructor(appGraphImpl: Impl, matrixClientInstance: RustMatrixClient) {
                this.appGraphImpl = appGraphImpl
                this.matrixClientInstance = matrixClientInstance
                matrixClientInstanceProvider = matrixClientInstance
                // Hands out this before the constructor has finished. The room graph factory
                // wrapped around it later is safe to use only once construction completes.
                thisGraphInstance = this
                // InstanceFactory wraps an existing object and returns it on every call. A new
                // wrapper is made for each binding, but all of them wrap the same client.
                val syncServiceContext = InstanceFactory(matrixClientInstance)
                val syncServiceFactory = DefaultAudioFocus.MetroFactory(22)
                syncServiceFactory.context = syncServiceContext
                // storeStoreFence keeps the write to the factory's context field ordered before
                // the next write, which publishes the factory in providesSyncServiceProvider. A
                // thread that sees the published factory therefore also sees its field set. The
                // same fence follows each factory setup below.
                VarHandle.storeStoreFence()
                providesSyncServiceProvider = syncServiceFactory
                val syncServiceMatrixClient = InstanceFactory(matrixClientInstance)
                // A local val with the same name as the property. Kotlin does not bring a local
                // into scope inside its own initializer, so the right side reads the property
                // assigned just above, and later lines of the constructor read the local. Every
                // such copy below works the same way.
                val providesSyncServiceProvider = providesSyncServiceProvider
                val sendQueuesFactory = SendQueues.MetroFactory(0)
                sendQueuesFactory.matrixClient = syncServiceMatrixClient
                sendQueuesFactory.syncService = providesSyncServiceProvider
                VarHandle.storeStoreFence()
                // provider(...) here is typedProvider, imported under that name. It only casts the
                // factory to Provider<SendQueues>, so invocations reach the factory with no
                // caching added.
                sendQueuesProvider = provider(sendQueuesFactory)
                val sessionCoroutineScopeContext = InstanceFactory(matrixClientInstance)
                // The session scope, verification service and session id bindings each get their
                // own factory over the same client. All three are bare factories that callers
                // invoke and cast.
                val sessionCoroutineScopeFactory = DefaultAudioFocus.MetroFactory(18)
                sessionCoroutineScopeFactory.context = sessionCoroutineScopeContext
                VarHandle.storeStoreFence()
                providesSessionCoroutineScopeProvider = sessionCoroutineScopeFactory
                val sessionVerificationContext = InstanceFactory(matrixClientInstance)
                val sessionVerificationFactory = DefaultAudioFocus.MetroFactory(20)
                sessionVerificationFactory.context = sessionVerificationContext
                VarHandle.storeStoreFence()
                providesSessionVerificationServiceProvider = sessionVerificationFactory
                val sessionIdContext = InstanceFactory(matrixClientInstance)
                val sessionIdFactory = DefaultAudioFocus.MetroFactory(19)
                sessionIdFactory.context = sessionIdContext
                VarHandle.storeStoreFence()
                providesSessionIdProvider = sessionIdFactory
                // The app's single session preferences store factory, combined below with this
                // session's id and scope into the session preferences store binding. Both of those
                // fields must already be assigned, which is why this step follows them.
                val sessionPreferencesStoreFactory = appGraphImpl.defaultSessionPreferencesStoreFactoryProvider
                val providesSessionIdProvider = providesSessionIdProvider
                val providesSessionCoroutineScopeProvider = providesSessionCoroutineScopeProvider
                val sessionPreferencesStoreResolver = IntentResolver.MetroFactory(29)
                sessionPreferencesStoreResolver.oAuthIntentResolver = sessionPreferencesStoreFactory
                sessionPreferencesStoreResolver.permalinkParser = providesSessionIdProvider
                sessionPreferencesStoreResolver.shareIntentHandler = providesSessionCoroutineScopeProvider
                VarHandle.storeStoreFence()
                providesSessionPreferencesStoreProvider = sessionPreferencesStoreResolver
                // MetroFactory is referenced as a value, so it is an object and every session
                // graph gets the same instance. The same holds for the system clock, the
                // lock-screen entry point, the room alias helper and the other bare MetroFactory
                // assignments below.
                defaultBuildVersionSdkIntProvider = DefaultBuildVersionSdkIntProvider.MetroFactory
                val sessionCoroutineScopeForFtue = providesSessionCoroutineScopeProvider
                val analyticsServiceForFtue = appGraphImpl.noopAnalyticsServiceProvider
                val permissionStateForFtue = appGraphImpl.defaultPermissionStateProvider
                val lockScreenServiceForFtue = appGraphImpl.defaultLockScreenServiceProvider
                val sessionVerificationForFtue = providesSessionVerificationServiceProvider
                val sessionPreferencesStoreForFtue = providesSessionPreferencesStoreProvider
                // The FTUE service factory takes six inputs: the session scope, verification and
                // preferences bindings, plus the app-wide analytics, permission state and
                // lock-screen providers. All six are set before the fence.
                val ftueFactory = DefaultFtueService.MetroFactory(0)
                ftueFactory.sessionCoroutineScope = sessionCoroutineScopeForFtue
                ftueFactory.analyticsService = analyticsServiceForFtue
                ftueFactory.permissionStateProvider = permissionStateForFtue
                ftueFactory.lockScreenService = lockScreenServiceForFtue
                ftueFactory.sessionVerificationService = sessionVerificationForFtue
                ftueFactory.sessionPreferencesStore = sessionPreferencesStoreForFtue
                VarHandle.storeStoreFence()
                defaultFtueServiceProvider = provider(ftueFactory)
                // Both values are singletons taken from the binding container's factory. The
                // backticks are needed because the second name contains $.
                val clockSessionStore = DateFormatterBindingContainer.ProvidesClockMetroFactory.INSTANCE
                val clockMatrixClientProvider = DateFormatterBindingContainer.ProvidesClockMetroFactory.`INSTANCE$2`
                val localDateTimeFactory = DefaultLogoutUseCase.MetroFactory(15)
                localDateTimeFactory.sessionStore = clockSessionStore
                localDateTimeFactory.matrixClientProvider = clockMatrixClientProvider
                VarHandle.storeStoreFence()
                localDateTimeProvider = localDateTimeFactory
                // The day formatter factory combines the local date-time binding published just
                // above with the app's shared DateFormatters. The full formatter and the root
                // presenter factory below build on both.
                val dateFormattersDayDispatcher = appGraphImpl.dateFormattersProvider
                val dateFormatterDayFactory = SendQueues.MetroFactory(21)
                dateFormatterDayFactory.matrixClient = localDateTimeProvider
                dateFormatterDayFactory.syncService = dateFormattersDayDispatcher
                VarHandle.storeStoreFence()
                defaultDateFormatterDayProvider = dateFormatterDayFactory
                // Resources come from the application context through the binding container's
                // factory and feed the string provider. The string provider in turn feeds the
                // formatters, the push tests, the room summaries and the native sticker repository
                // below.
                val resourcesContext = InstanceFactory(appGraphImpl.contextInstance)
                val resourcesFactory = AppBindingContainer.ProvidesResourcesMetroFactory(resourcesContext)
                val androidStringFactory = DefaultTestPush.MetroFactory(25)
                androidStringFactory.pushGatewayNotifyRequest = resourcesFactory
                VarHandle.storeStoreFence()
                androidStringProvider = androidStringFactory
                val localDateTimeProvider = localDateTimeProvider
                val dateFormattersForFull = appGraphImpl.dateFormattersProvider
                val defaultDateFormatterDayProvider = defaultDateFormatterDayProvider
                // dateFormatterFullFactory, pusherSubscriberFactory, logoutFactory12 and
                // logoutFactory13 are kept only in locals. They are reached afterwards only as
                // inputs of rootPresenterFactory, which is published as
                // defaultDateFormatterProvider.
                val dateFormatterFullFactory = DefaultAcceptInvite.MetroFactory(16)
                dateFormatterFullFactory.client = androidStringProvider
                dateFormatterFullFactory.notificationCleaner = localDateTimeProvider
                dateFormatterFullFactory.joinRoom = dateFormattersForFull
                dateFormatterFullFactory.seenInvitesStore = defaultDateFormatterDayProvider
                VarHandle.storeStoreFence()
                val androidStringProvider = androidStringProvider
                // localDateTimeProvider1, localDateTimeProvider2 and localDateTimeProvider3 are
                // further copies of the same value, so each one is the same factory object.
                val localDateTimeProvider1 = localDateTimeProvider
                val dateFormattersForSubscriber = appGraphImpl.dateFormattersProvider
                val pusherSubscriberFactory = DefaultPusherSubscriber.MetroFactory(1)
                pusherSubscriberFactory.buildMeta = androidStringProvider
                pusherSubscriberFactory.pushClientSecret = localDateTimeProvider1
                pusherSubscriberFactory.userPushStoreFactory = dateFormattersForSubscriber
                VarHandle.storeStoreFence()
                val defaultDateFormatterDayProvider1 = defaultDateFormatterDayProvider
                val localDateTimeProvider2 = localDateTimeProvider
                val dateFormattersForLogout = appGraphImpl.dateFormattersProvider
                val logoutFactory12 = DefaultLogoutUseCase.MetroFactory(12)
                logoutFactory12.sessionStore = localDateTimeProvider2
                logoutFactory12.matrixClientProvider = dateFormattersForLogout
                VarHandle.storeStoreFence()
                val localDateTimeProvider3 = localDateTimeProvider
                val dateFormattersForSdk = appGraphImpl.dateFormattersProvider
                val logoutFactory13 = DefaultLogoutUseCase.MetroFactory(13)
                logoutFactory13.sessionStore = localDateTimeProvider3
                logoutFactory13.matrixClientProvider = dateFormattersForSdk
                VarHandle.storeStoreFence()
                val rootPresenterFactory = RootPresenter.MetroFactory(6)
                rootPresenterFactory.crashDetectionPresenter = dateFormatterFullFactory
                rootPresenterFactory.rageshakeDetectionPresenter = pusherSubscriberFactory
                rootPresenterFactory.appErrorStateService = defaultDateFormatterDayProvider1
                rootPresenterFactory.analyticsService = logoutFactory12
                rootPresenterFactory.sdkMetadata = logoutFactory13
                VarHandle.storeStoreFence()
                defaultDateFormatterProvider = rootPresenterFactory
                // A fresh permalink parser factory per session graph, with no fields to set. The
                // latest-event formatter and each room's mention span provider read it.
                val permalinkParserFactory = DefaultPermalinkParser.MetroFactory(0)
                VarHandle.storeStoreFence()
                defaultPermalinkParserProvider = permalinkParserFactory
                val androidStringProvider1 = androidStringProvider
                val matrixClientContext = InstanceFactory(matrixClientInstance)
                val androidStringProvider2 = androidStringProvider
                // The membership, profile-change and state content formatter factories and the
                // ignored-users check below all read the string provider. The membership and
                // ignored-users factories also wrap this client. All four feed
                // defaultRoomLatestEventFormatterProvider.
                val membershipContentFormatterFactory = IgnoredUsersTest.MetroFactory(1)
                membershipContentFormatterFactory.matrixClient = matrixClientContext
                membershipContentFormatterFactory.stringProvider = androidStringProvider2
                VarHandle.storeStoreFence()
                val androidStringProvider3 = androidStringProvider
                val profileChangeContentFormatterFactory = DefaultOAuthRedirectUrlProvider.MetroFactory(1)
                profileChangeContentFormatterFactory.stringProvider = androidStringProvider3
                VarHandle.storeStoreFence()
                val androidStringProvider4 = androidStringProvider
                val stateContentFormatterFactory = DefaultOAuthRedirectUrlProvider.MetroFactory(2)
                stateContentFormatterFactory.stringProvider = androidStringProvider4
                VarHandle.storeStoreFence()
                val ignoredMatrixClientContext = InstanceFactory(matrixClientInstance)
                val androidStringProvider5 = androidStringProvider
                val ignoredUsersFactory = IgnoredUsersTest.MetroFactory(2)
                ignoredUsersFactory.matrixClient = ignoredMatrixClientContext
                ignoredUsersFactory.stringProvider = androidStringProvider5
                VarHandle.storeStoreFence()
                // Built with also, so its three fields are set before the value reaches the
                // property. appPreferencesStore receives this session's id binding,
                // featureFlagService the app's push service, and stringProvider the string
                // provider.
                currentPushProviderTestProvider = CommandParser.MetroFactory(5).also {
                    it.appPreferencesStore = providesSessionIdProvider
                    it.featureFlagService = appGraphImpl.defaultPushServiceProvider
                    it.stringProvider = androidStringProvider
                }
                // appPreferencesStore and featureFlagService are providers that always return
                // null, so the factory receives null for both. Only stringProvider carries a real
                // binding.
                unifiedPushTestProvider = CommandParser.MetroFactory(7).also {
                    it.appPreferencesStore = provider { null }
                    it.featureFlagService = provider { null }
                    it.stringProvider = androidStringProvider
                }
                val defaultPermalinkParserProvider = defaultPermalinkParserProvider
                // The latest-event formatter factory gathers the string provider, the four content
                // formatters and the permalink parser. The room summary factory below then reads
                // it.
                val ftueFactory4 = DefaultFtueService.MetroFactory(4)
                ftueFactory4.sessionCoroutineScope = androidStringProvider1
                ftueFactory4.analyticsService = membershipContentFormatterFactory
                ftueFactory4.permissionStateProvider = profileChangeContentFormatterFactory
                ftueFactory4.lockScreenService = stateContentFormatterFactory
                ftueFactory4.sessionVerificationService = ignoredUsersFactory
                ftueFactory4.sessionPreferencesStore = defaultPermalinkParserProvider
                VarHandle.storeStoreFence()
                defaultRoomLatestEventFormatterProvider = ftueFactory4
                val defaultDateFormatterProvider = defaultDateFormatterProvider
                // Room summaries combine the date formatter, which is the root presenter factory
                // above, with the latest-event formatter. The room list data source and the room
                // list search factory both read this same summary binding.
                val roomSummaryFactory = SendQueues.MetroFactory(3)
                roomSummaryFactory.matrixClient = defaultDateFormatterProvider
                roomSummaryFactory.syncService = defaultRoomLatestEventFormatterProvider
                VarHandle.storeStoreFence()
                roomListRoomSummaryFactoryProvider = roomSummaryFactory
                // The notification settings and room list service bindings are bare factories over
                // this client. The room list data source reads both, and the room list search
                // factory reads both again.
                val notificationSettingsContext = InstanceFactory(matrixClientInstance)
                val notificationSettingsFactory = DefaultAudioFocus.MetroFactory(14)
                notificationSettingsFactory.context = notificationSettingsContext
                VarHandle.storeStoreFence()
                providesNotificationSettingsServiceProvider = notificationSettingsFactory
                val roomListServiceContext = InstanceFactory(matrixClientInstance)
                val roomListServiceFactory = DefaultAudioFocus.MetroFactory(16)
                roomListServiceFactory.context = roomListServiceContext
                VarHandle.storeStoreFence()
                providesRoomListServiceProvider = roomListServiceFactory
                val roomListRoomSummaryFactoryProvider = roomListRoomSummaryFactoryProvider
                val coroutineDispatchersForDataSource = appGraphImpl.providesCoroutineDispatchersProvider
                val providesNotificationSettingsServiceProvider = providesNotificationSettingsServiceProvider
                val providesSessionCoroutineScopeProvider2 = providesSessionCoroutineScopeProvider
                val dateTimeObserverForDataSource = appGraphImpl.defaultDateTimeObserverProvider
                val analyticsServiceForDataSource = appGraphImpl.noopAnalyticsServiceProvider
                // The room list data source factory takes seven inputs. The dispatchers, date-time
                // observer and analytics are app-wide, and the other four belong to this session.
                val roomListDataSourceFactory = RoomListDataSource.MetroFactory(0)
                roomListDataSourceFactory.roomListService = providesRoomListServiceProvider
                roomListDataSourceFactory.roomListRoomSummaryFactory = roomListRoomSummaryFactoryProvider
                roomListDataSourceFactory.coroutineDispatchers = coroutineDispatchersForDataSource
                roomListDataSourceFactory.notificationSettingsService = providesNotificationSettingsServiceProvider
                roomListDataSourceFactory.sessionCoroutineScope = providesSessionCoroutineScopeProvider2
                roomListDataSourceFactory.dateTimeObserver = dateTimeObserverForDataSource
                roomListDataSourceFactory.analyticsService = analyticsServiceForDataSource
                VarHandle.storeStoreFence()
                roomListDataSourceProvider = provider(roomListDataSourceFactory)
                val linkDesktopClientContext = InstanceFactory(matrixClientInstance)
                // The desktop and mobile link handlers each get their own factory over this client
                // and are published through provider(), so this graph adds no caching.
                val linkDesktopFactory = DefaultKnockRoom.MetroFactory(6)
                linkDesktopFactory.client = linkDesktopClientContext
                VarHandle.storeStoreFence()
                linkNewDesktopHandlerProvider = provider(linkDesktopFactory)
                val linkMobileClientContext = InstanceFactory(matrixClientInstance)
                val linkMobileFactory = DefaultKnockRoom.MetroFactory(7)
                linkMobileFactory.client = linkMobileClientContext
                VarHandle.storeStoreFence()
                linkNewMobileHandlerProvider = provider(linkMobileFactory)
                val preferencesDataStoreFactory = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                val providesSessionIdProvider1 = providesSessionIdProvider
                // The live location store combines the app's preferences data store factory with
                // this session's id. The share manager below reads the field published here.
                val liveLocationStoreFactory = SendQueues.MetroFactory(6)
                liveLocationStoreFactory.matrixClient = preferencesDataStoreFactory
                liveLocationStoreFactory.syncService = providesSessionIdProvider1
                VarHandle.storeStoreFence()
                liveLocationStoreProvider = provider(liveLocationStoreFactory)
                defaultSystemClockProvider = DefaultSystemClock.MetroFactory
                val liveLocationMatrixClientContext = InstanceFactory(matrixClientInstance)
                val liveLocationCoordinator = appGraphImpl.liveLocationSharingCoordinatorProvider
                val liveLocationStoreForShare = liveLocationStoreProvider
                val systemClockForShare = defaultSystemClockProvider
                val sessionObserverForShare = appGraphImpl.defaultSessionObserverProvider
                // The share manager reads the app-wide coordinator and session observer, so every
                // session's manager works with the same coordinator. Its clock is the shared
                // DefaultSystemClock object.
                val activeLiveLocationFactory = DefaultActiveLiveLocationShareManager.MetroFactory(0)
                activeLiveLocationFactory.matrixClient = liveLocationMatrixClientContext
                activeLiveLocationFactory.coordinator = liveLocationCoordinator
                activeLiveLocationFactory.liveLocationStore = liveLocationStoreForShare
                activeLiveLocationFactory.clock = systemClockForShare
                activeLiveLocationFactory.sessionObserver = sessionObserverForShare
                VarHandle.storeStoreFence()
                defaultActiveLiveLocationShareManagerProvider = provider(activeLiveLocationFactory)
                val userRepositoryContext = InstanceFactory(matrixClientInstance)
                val sessionCoroutineScopeForUsers = providesSessionCoroutineScopeProvider
                // Built over this client and the session scope, and published through provider().
                // The custom sticker repository reads the published field.
                val integrationProvisioningFactory = MatrixUserRepository.MetroFactory(2)
                integrationProvisioningFactory.client = userRepositoryContext
                integrationProvisioningFactory.dataSource = sessionCoroutineScopeForUsers
                VarHandle.storeStoreFence()
                defaultIntegrationProvisioningServiceProvider = provider(integrationProvisioningFactory)
                val sessionCacheContext = InstanceFactory(matrixClientInstance)
                val integrationProvisioningForCache = defaultIntegrationProvisioningServiceProvider
                val coroutineDispatchersForCache = appGraphImpl.providesCoroutineDispatchersProvider
                // The custom sticker repository reads the integration provisioning provider
                // published just above, so this step must follow it. Unlike the native repository
                // below, no caching is added. RoomGraphImpl reads the client property of whatever
                // this provider returns.
                val customStickerRepositoryFactory = MatrixSessionCache.MetroFactory(2)
                customStickerRepositoryFactory.syncOrchestratorFactory = sessionCacheContext
                customStickerRepositoryFactory.authenticationService = integrationProvisioningForCache
                customStickerRepositoryFactory.analyticsService = coroutineDispatchersForCache
                VarHandle.storeStoreFence()
                customStickerRepositoryProvider = provider(customStickerRepositoryFactory)
                val stickerClientContext = InstanceFactory(matrixClientInstance)
                val sessionCoroutineScopeForSticker = providesSessionCoroutineScopeProvider
                val coroutineDispatchersForSticker = appGraphImpl.providesCoroutineDispatchersProvider
                val androidStringProvider6 = androidStringProvider
                val nativeStickerFactory = DefaultAcceptInvite.MetroFactory(7)
                nativeStickerFactory.client = stickerClientContext
                nativeStickerFactory.joinRoom = sessionCoroutineScopeForSticker
                nativeStickerFactory.notificationCleaner = coroutineDispatchersForSticker
                nativeStickerFactory.seenInvitesStore = androidStringProvider6
                VarHandle.storeStoreFence()
                // doubleCheck builds the native repository once per session graph, on first use.
                // Every room's MessagesPresenter and StickerCatalog receive that one instance.
                nativeStickerRepositoryProvider = doubleCheck(nativeStickerFactory)
                val mediaPreviewContext = InstanceFactory(matrixClientInstance)
                val mediaPreviewFactory = DefaultAudioFocus.MetroFactory(12)
                mediaPreviewFactory.context = mediaPreviewContext
                VarHandle.storeStoreFence()
                providesMediaPreviewServiceProvider = mediaPreviewFactory
                val sessionCoroutineScopeForPreview = providesSessionCoroutineScopeProvider
                val snackbarDispatcherForPreview = appGraphImpl.providesSnackbarDispatcherProvider
                val previewConfigFactory = IntentResolver.MetroFactory(13)
                previewConfigFactory.oAuthIntentResolver = sessionCoroutineScopeForPreview
                previewConfigFactory.permalinkParser = providesMediaPreviewServiceProvider
                previewConfigFactory.shareIntentHandler = snackbarDispatcherForPreview
                VarHandle.storeStoreFence()
                // Built once per session from three inputs: the session scope, the media preview
                // service published above and the app's snackbar dispatcher.
                defaultMediaPreviewConfigStateStoreProvider = doubleCheck(previewConfigFactory)
                val playbackPositionStoreFactory1 = appGraphImpl.playbackPositionStoreFactoryProvider
                val playbackEraserContext = InstanceFactory(matrixClientInstance)
                val playbackEraserFactory = DefaultOnSharedData.MetroFactory(18)
                playbackEraserFactory.buildMeta = playbackPositionStoreFactory1
                playbackEraserFactory.context = playbackEraserContext
                VarHandle.storeStoreFence()
                // The eraser and the store below each wrap the app's single playback store factory
                // and this client. Both are wrapped in doubleCheck, so each exists once per
                // session.
                providesPlaybackPositionEraserProvider = doubleCheck(playbackEraserFactory)
                val playbackPositionStoreFactory2 = appGraphImpl.playbackPositionStoreFactoryProvider
                val playbackStoreContext = InstanceFactory(matrixClientInstance)
                val playbackStoreFactory = DefaultOnSharedData.MetroFactory(19)
                playbackStoreFactory.buildMeta = playbackPositionStoreFactory2
                playbackStoreFactory.context = playbackStoreContext
                VarHandle.storeStoreFence()
                providesPlaybackPositionStoreProvider = doubleCheck(playbackStoreFactory)
                val mentionThemeContext = InstanceFactory(matrixClientInstance)
                val mentionThemeFactory = DefaultIntentProvider.MetroFactory(11)
                mentionThemeFactory.context = mentionThemeContext
                VarHandle.storeStoreFence()
                // Built once per session, so the mention span provider of every room in this
                // session shares one mention theme.
                mentionSpanThemeProvider = doubleCheck(mentionThemeFactory)
                val encryptionContext = InstanceFactory(matrixClientInstance)
                val encryptionFactory = DefaultAudioFocus.MetroFactory(8)
                encryptionFactory.context = encryptionContext
                VarHandle.storeStoreFence()
                providesEncryptionServiceProvider = encryptionFactory
                defaultLockScreenEntryPointProvider = DefaultLockScreenEntryPoint.MetroFactory
                val biometricAuthenticatorForUnlock = appGraphImpl.defaultBiometricAuthenticatorManagerProvider
                val pinCodeManagerForUnlock = appGraphImpl.defaultPinCodeManagerProvider
                // The PIN unlock helper combines the app-wide biometric authenticator manager and
                // PIN code manager. The registry builder below reads it.
                val pinUnlockHelperFactory4 = DefaultLogoutUseCase.MetroFactory(4)
                pinUnlockHelperFactory4.sessionStore = biometricAuthenticatorForUnlock
                pinUnlockHelperFactory4.matrixClientProvider = pinCodeManagerForUnlock
                VarHandle.storeStoreFence()
                pinUnlockHelperProvider = pinUnlockHelperFactory4
                val pinCodeManagerForBuilder = appGraphImpl.defaultPinCodeManagerProvider
                val biometricAuthenticatorForBuilder = appGraphImpl.defaultBiometricAuthenticatorManagerProvider
                val databaseSessionStoreForBuilder = appGraphImpl.databaseSessionStoreProvider
                val matrixSessionCacheForBuilder = appGraphImpl.matrixSessionCacheProvider
                // Another logout-use-case factory over the app's session store and session cache.
                // It is a separate object from the app graph's logoutUseCaseProvider, and it feeds
                // only the registry builder below.
                val keyersFactory0 = DefaultLogoutUseCase.MetroFactory(0)
                keyersFactory0.sessionStore = databaseSessionStoreForBuilder
                keyersFactory0.matrixClientProvider = matrixSessionCacheForBuilder
                VarHandle.storeStoreFence()
                val appCoroutineScopeForBuilder = appGraphImpl.providesAppCoroutineScopeProvider
                val pinUnlockHelperForBuilder = pinUnlockHelperProvider
                // ComponentRegistry.Builder here holds five inputs in its fields. The
                // PinUnlockPresenter.Factory.Impl below takes it as its delegateFactory, and
                // factoryProvider wraps that Impl so every call returns the same one.
                val registryBuilder = ComponentRegistry.Builder(0)
                registryBuilder.interceptors = pinCodeManagerForBuilder
                registryBuilder.mappers = biometricAuthenticatorForBuilder
                registryBuilder.keyers = keyersFactory0
                registryBuilder.lazyFetcherFactories = appCoroutineScopeForBuilder
                registryBuilder.lazyDecoderFactories = pinUnlockHelperForBuilder
                VarHandle.storeStoreFence()
                val pinUnlockPresenterFactory = PinUnlockPresenter.Factory.Impl()
                pinUnlockPresenterFactory.delegateFactory = registryBuilder
                VarHandle.storeStoreFence()
                factoryProvider = InstanceFactory(pinUnlockPresenterFactory)
                // A shared singleton. The session-level variant assigned later is INSTANCE$2 on
                // the same factory.
                defaultEnterpriseServiceProvider = DefaultEnterpriseService.MetroFactory.INSTANCE
                val databaseSessionStoreForEnterprise = appGraphImpl.databaseSessionStoreProvider
                // The rageshake availability factory reads the enterprise service and the app's
                // session store through this logout-use-case factory. The rageshake presenter
                // below then reads the availability binding.
                val logoutFactory11 = DefaultLogoutUseCase.MetroFactory(11)
                logoutFactory11.sessionStore = defaultEnterpriseServiceProvider
                logoutFactory11.matrixClientProvider = databaseSessionStoreForEnterprise
                VarHandle.storeStoreFence()
                val rageshakeAvailabilityFactory = DefaultTestPush.MetroFactory(15)
                rageshakeAvailabilityFactory.pushGatewayNotifyRequest = logoutFactory11
                VarHandle.storeStoreFence()
                defaultRageshakeFeatureAvailabilityProvider = rageshakeAvailabilityFactory
                val preferencesDataStoreForCrash = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                val crashDataStoreFactory = DateFormatters.MetroFactory(15)
                crashDataStoreFactory.localeChangeObserver = preferencesDataStoreForCrash
                VarHandle.storeStoreFence()
                preferencesCrashDataStoreProvider = crashDataStoreFactory
                val rageShakeForPresenter = appGraphImpl.defaultRageShakeProvider
                val preferencesDataStoreForPresenter = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                // Another DateFormatters factory over the same preferences data store factory,
                // separate from the crash data store factory above. It is used only as the
                // rageshake presenter's permalinkParser input.
                val rageshakeDataStoreFactory = DateFormatters.MetroFactory(17)
                rageshakeDataStoreFactory.localeChangeObserver = preferencesDataStoreForPresenter
                VarHandle.storeStoreFence()
                val rageshakeAvailabilityForPresenter = defaultRageshakeFeatureAvailabilityProvider
                val rageshakePresenterFactory = IntentResolver.MetroFactory(17)
                rageshakePresenterFactory.oAuthIntentResolver = rageShakeForPresenter
                rageshakePresenterFactory.permalinkParser = rageshakeDataStoreFactory
                rageshakePresenterFactory.shareIntentHandler = rageshakeAvailabilityForPresenter
                VarHandle.storeStoreFence()
                defaultRageshakePreferencesPresenterProvider = rageshakePresenterFactory
                val preferencesDataStoreForAnnouncement = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                // The announcement preferences factory feeds both the test-push factory and the
                // announcement service factory. The service therefore receives the same
                // preferences binding twice: once directly and once inside the test-push factory.
                val announcementPreferencesFactory = DateFormatters.MetroFactory(1)
                announcementPreferencesFactory.localeChangeObserver = preferencesDataStoreForAnnouncement
                VarHandle.storeStoreFence()
                val announcementTestPushFactory = DefaultTestPush.MetroFactory(1)
                announcementTestPushFactory.pushGatewayNotifyRequest = announcementPreferencesFactory
                VarHandle.storeStoreFence()
                val announcementServiceFactory = SendQueues.MetroFactory(1)
                announcementServiceFactory.matrixClient = announcementPreferencesFactory
                announcementServiceFactory.syncService = announcementTestPushFactory
                VarHandle.storeStoreFence()
                defaultAnnouncementServiceProvider = announcementServiceFactory
                val defaultEnterpriseServiceProvider = defaultEnterpriseServiceProvider
                // The account access control binding reads only the enterprise service singleton,
                // through the local copy taken just above.
                val accountAccessControlFactory = DateFormatters.MetroFactory(8)
                accountAccessControlFactory.localeChangeObserver = defaultEnterpriseServiceProvider
                VarHandle.storeStoreFence()
                defaultAccountProviderAccessControlProvider = accountAccessControlFactory
                noopAnalyticsColdStartWatcherProvider = NoopAnalyticsColdStartWatcher.MetroFactory
                defaultRoomAliasHelperProvider = DefaultRoomAliasHelper.MetroFactory
                val permissionActionsContext = InstanceFactory(appGraphImpl.contextInstance)
                // Built over the application context rather than the client, so the permission
                // actions are the same for every session apart from the factory object itself.
                val permissionActionsFactory = DefaultIntentProvider.MetroFactory(1)
                permissionActionsFactory.context = permissionActionsContext
                VarHandle.storeStoreFence()
                androidPermissionActionsProvider = permissionActionsFactory
                val preferencesDataStoreForPermissions = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                val permissionsPreferencesFactory = DateFormatters.MetroFactory(29)
                permissionsPreferencesFactory.localeChangeObserver = preferencesDataStoreForPermissions
                VarHandle.storeStoreFence()
                val androidPermissionActionsProvider = androidPermissionActionsProvider
                // The InterleavingBuffer holds the permissions preferences and the permission
                // actions binding, and serves as the delegate of
                // DefaultPermissionsPresenter.Factory.Impl. factoryProvider2 returns that single
                // Impl on every call, and the local network permission gate reads it.
                val interleavingBuffer = SynthesisEngine.InterleavingBuffer()
                interleavingBuffer.interleavedBuffer = permissionsPreferencesFactory
                interleavingBuffer.blockBuffers = androidPermissionActionsProvider
                VarHandle.storeStoreFence()
                val permissionsPresenterFactory = DefaultPermissionsPresenter.Factory.Impl()
                permissionsPresenterFactory.delegateFactory = interleavingBuffer
                VarHandle.storeStoreFence()
                factoryProvider2 = InstanceFactory(permissionsPresenterFactory)
                // A filters presenter factory made only to serve as the local network advisor's
                // oAuthIntentResolver input; it is not stored in a field.
                val roomListFiltersFactory = RoomListFiltersPresenter.MetroFactory(1)
                VarHandle.storeStoreFence()
                val permissionStateForAdvisor = appGraphImpl.defaultPermissionStateProvider
                val buildVersionSdkIntForAdvisor = defaultBuildVersionSdkIntProvider
                val localNetworkAdvisorFactory = IntentResolver.MetroFactory(28)
                localNetworkAdvisorFactory.oAuthIntentResolver = roomListFiltersFactory
                localNetworkAdvisorFactory.permalinkParser = permissionStateForAdvisor
                localNetworkAdvisorFactory.shareIntentHandler = buildVersionSdkIntForAdvisor
                VarHandle.storeStoreFence()
                defaultLocalNetworkPermissionAdvisorProvider = localNetworkAdvisorFactory
                // The file size formatter reads the application context and the shared SDK-level
                // object. The media viewer of each room reaches it through its
                // moduleClassResolver.
                val fileSizeContext = InstanceFactory(appGraphImpl.contextInstance)
                val buildVersionSdkIntForFileSize = defaultBuildVersionSdkIntProvider
                val fileSizeFactory = DefaultOnSharedData.MetroFactory(14)
                fileSizeFactory.context = fileSizeContext
                fileSizeFactory.buildMeta = buildVersionSdkIntForFileSize
                VarHandle.storeStoreFence()
                androidFileSizeFormatterProvider = fileSizeFactory
                val providesBuildMetaForAppPrefs = appGraphImpl.providesBuildMetaProvider
                val preferencesDataStoreForAppPrefs = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                // The app preferences store binding combines the app's build meta with the
                // preferences data store factory. The save-to-history binding and the developer
                // settings presenter below read it.
                val appPreferencesFactory = DefaultLogoutUseCase.MetroFactory(20)
                appPreferencesFactory.sessionStore = providesBuildMetaForAppPrefs
                appPreferencesFactory.matrixClientProvider = preferencesDataStoreForAppPrefs
                VarHandle.storeStoreFence()
                defaultAppPreferencesStoreProvider = appPreferencesFactory
                val accountProviderDataSource = appGraphImpl.accountProviderDataSourceProvider
                val defaultAppPreferencesStoreProvider = defaultAppPreferencesStoreProvider
                // The save-account-provider binding combines the app's account provider data
                // source with the app preferences store published just above. The login-mode
                // presenter factory reads it.
                val httpLoggingFactory = DynamicHttpLoggingInterceptor.MetroFactory(1)
                httpLoggingFactory.loggingInterceptor = accountProviderDataSource
                httpLoggingFactory.appPreferencesStore = defaultAppPreferencesStoreProvider
                VarHandle.storeStoreFence()
                saveAccountProviderToHistoryProvider = httpLoggingFactory
                // seenInvitesStoreFactory is the app provider that throws when invoked. This step
                // only stores it, so the failure comes only when the seen-invites binding calls
                // it. The decline-invite, accept-invite and logged-in factories below all read
                // this binding.
                val seenInvitesStoreFactory = appGraphImpl.defaultSeenInvitesStoreFactoryProvider
                val seenInvitesMatrixClientContext = InstanceFactory(matrixClientInstance)
                val seenInvitesFactory = DefaultOnSharedData.MetroFactory(3)
                seenInvitesFactory.buildMeta = seenInvitesStoreFactory
                seenInvitesFactory.context = seenInvitesMatrixClientContext
                VarHandle.storeStoreFence()
                providesSeenInvitesStoreProvider = seenInvitesFactory
                val loggedInContext1 = InstanceFactory(appGraphImpl.contextInstance)
                val loggedInPermissionsContext = InstanceFactory(matrixClientInstance)
                val coroutineDispatchersForLoggedIn = appGraphImpl.providesCoroutineDispatchersProvider
                val cacheServiceForLoggedIn = appGraphImpl.defaultCacheServiceProvider
                val okHttpClientForLoggedIn = appGraphImpl.providesOkHttpClientProvider
                val pushServiceForLoggedIn = appGraphImpl.defaultPushServiceProvider
                val providesSeenInvitesStoreProvider = providesSeenInvitesStoreProvider
                val activeRoomsHolderForLoggedIn = appGraphImpl.defaultActiveRoomsHolderProvider
                val mediaCacheGuardForLoggedIn = appGraphImpl.defaultMediaCacheGuardProvider
                val cacheStoreForLoggedIn = appGraphImpl.databaseCacheStoreProvider
                val providesPlaybackPositionEraserProvider = providesPlaybackPositionEraserProvider
                // The logged-in presenter factory collects eleven inputs from both graphs. Among
                // them are the app's cache store provider, which throws when invoked, and this
                // session's playback position eraser.
                val loggedInFactory = LoggedInPresenter.MetroFactory(1)
                loggedInFactory.matrixClient = loggedInContext1
                loggedInFactory.permissionsPresenterFactory = loggedInPermissionsContext
                loggedInFactory.pushService = coroutineDispatchersForLoggedIn
                loggedInFactory.analyticsService = cacheServiceForLoggedIn
                loggedInFactory.buildMeta = okHttpClientForLoggedIn
                loggedInFactory.networkMonitor = pushServiceForLoggedIn
                loggedInFactory.syncService = providesSeenInvitesStoreProvider
                loggedInFactory.featureFlagService = activeRoomsHolderForLoggedIn
                loggedInFactory.sessionVerificationService = mediaCacheGuardForLoggedIn
                loggedInFactory.encryptionService = cacheStoreForLoggedIn
                loggedInFactory.localNetworkPermissionAdvisor = providesPlaybackPositionEraserProvider
                VarHandle.storeStoreFence()
                defaultClearCacheUseCaseProvider = loggedInFactory
                // The session-level enterprise singleton, distinct from the INSTANCE assigned
                // earlier. The start-DM action and the profile node read it.
                defaultSessionEnterpriseServiceProvider = DefaultEnterpriseService.MetroFactory.`INSTANCE$2`
                val pickerContext = InstanceFactory(appGraphImpl.contextInstance)
                val pickerFactory = DefaultAudioFocus.MetroFactory(25)
                pickerFactory.context = pickerContext
                VarHandle.storeStoreFence()
                defaultPickerProvider = pickerFactory
                val providesSessionPreferencesStoreProvider1 = providesSessionPreferencesStoreProvider
                val featureFlagServiceForMediaOptimization = appGraphImpl.defaultFeatureFlagServiceProvider
                // The media optimization binding combines the session preferences store with the
                // app's feature flags. The share node reads it twice: directly, and inside its
                // media sender factory.
                val mediaOptimizationFactory = SendQueues.MetroFactory(26)
                mediaOptimizationFactory.matrixClient = providesSessionPreferencesStoreProvider1
                mediaOptimizationFactory.syncService = featureFlagServiceForMediaOptimization
                VarHandle.storeStoreFence()
                defaultMediaOptimizationConfigProvider = mediaOptimizationFactory
                val temporaryUriContext = InstanceFactory(appGraphImpl.contextInstance)
                val temporaryUriFactory = DefaultKnockRoom.MetroFactory(28)
                temporaryUriFactory.client = temporaryUriContext
                VarHandle.storeStoreFence()
                defaultTemporaryUriDeleterProvider = temporaryUriFactory
                val mediaPreProcessorContext1 = InstanceFactory(appGraphImpl.contextInstance)
                val mediaPreProcessorContext2 = InstanceFactory(appGraphImpl.contextInstance)
                val buildVersionSdkIntForPreProcessor = defaultBuildVersionSdkIntProvider
                // The image compressor, the video compressor, an audio factory and the temporary
                // URI deleter all feed one FTUE-service factory, which is published as
                // androidMediaPreProcessorProvider. Each context wrapper wraps the same
                // application context.
                val imageCompressorFactory = DefaultOnSharedData.MetroFactory(17)
                imageCompressorFactory.context = mediaPreProcessorContext2
                imageCompressorFactory.buildMeta = buildVersionSdkIntForPreProcessor
                VarHandle.storeStoreFence()
                val mediaPreProcessorContext3 = InstanceFactory(appGraphImpl.contextInstance)
                val coroutineDispatchersForPreProcessor = appGraphImpl.providesCoroutineDispatchersProvider
                val videoCompressorFactory = DefaultOnSharedData.MetroFactory(16)
                videoCompressorFactory.context = mediaPreProcessorContext3
                videoCompressorFactory.buildMeta = coroutineDispatchersForPreProcessor
                VarHandle.storeStoreFence()
                val mediaPreProcessorContext4 = InstanceFactory(appGraphImpl.contextInstance)
                val mediaPreProcessorAudioFactory = DefaultAudioFocus.MetroFactory(28)
                mediaPreProcessorAudioFactory.context = mediaPreProcessorContext4
                VarHandle.storeStoreFence()
                val coroutineDispatchersForMediaPreProcessor = appGraphImpl.providesCoroutineDispatchersProvider
                val temporaryUriDeleterForMediaPreProcessor = defaultTemporaryUriDeleterProvider
                val mediaPreProcessorFtueFactory = DefaultFtueService.MetroFactory(5)
                mediaPreProcessorFtueFactory.sessionCoroutineScope = mediaPreProcessorContext1
                mediaPreProcessorFtueFactory.permissionStateProvider = imageCompressorFactory
                mediaPreProcessorFtueFactory.lockScreenService = videoCompressorFactory
                mediaPreProcessorFtueFactory.sessionVerificationService = mediaPreProcessorAudioFactory
                mediaPreProcessorFtueFactory.analyticsService = coroutineDispatchersForMediaPreProcessor
                mediaPreProcessorFtueFactory.sessionPreferencesStore = temporaryUriDeleterForMediaPreProcessor
                VarHandle.storeStoreFence()
                androidMediaPreProcessorProvider = mediaPreProcessorFtueFactory
                val notificationDrawerContext = InstanceFactory(matrixClientInstance)
                val notificationDrawerManager = appGraphImpl.defaultNotificationDrawerManagerProvider
                val seenInvitesForDeclineInvite = providesSeenInvitesStoreProvider
                // The decline-invite factory combines this client, the app's notification drawer
                // manager and the seen-invites binding. The accept/decline presenter factory reads
                // it.
                val declineInviteFactory = IntentResolver.MetroFactory(3)
                declineInviteFactory.oAuthIntentResolver = notificationDrawerContext
                declineInviteFactory.permalinkParser = notificationDrawerManager
                declineInviteFactory.shareIntentHandler = seenInvitesForDeclineInvite
                VarHandle.storeStoreFence()
                defaultDeclineInviteProvider = declineInviteFactory
                val sessionAuthContext = InstanceFactory(matrixClientInstance)
                val noopAnalyticsForAuth = appGraphImpl.noopAnalyticsServiceProvider
                val sessionEnterpriseForAuth = defaultSessionEnterpriseServiceProvider
                // The start-DM action reads this client, the app's analytics and the session
                // enterprise service. The profile node's presenter reads it.
                val startDmActionFactory = MatrixSessionCache.MetroFactory(8)
                startDmActionFactory.syncOrchestratorFactory = sessionAuthContext
                startDmActionFactory.authenticationService = noopAnalyticsForAuth
                startDmActionFactory.analyticsService = sessionEnterpriseForAuth
                VarHandle.storeStoreFence()
                defaultStartDMActionProvider = startDmActionFactory
                defaultPermalinkBuilderProvider = DefaultPermalinkParser.MetroFactory.INSTANCE
                val unifiedPushContext = InstanceFactory(appGraphImpl.contextInstance)
                val unifiedPushFactory = DefaultIntentProvider.MetroFactory(8)
                unifiedPushFactory.context = unifiedPushContext
                VarHandle.storeStoreFence()
                defaultUnifiedPushDistributorProvider = unifiedPushFactory
                val buildMetaForPush = appGraphImpl.providesBuildMetaProvider
                val getCurrentPushFactory = DefaultGetCurrentPushProvider.MetroFactory(2)
                getCurrentPushFactory.pushStoreFactory = buildMetaForPush
                VarHandle.storeStoreFence()
                notificationActionIdsProvider = getCurrentPushFactory
                // The retrofit factory is built over the app's no-logging OkHttpClient and its
                // shared Json, so every session's retrofit factory uses the same client and the
                // same decoder settings.
                val noHttpLoggingClient = appGraphImpl.providesNoHttpLoggingOkHttpClientProvider
                val noHttpLoggingFactory = DateFormatters.MetroFactory(26)
                noHttpLoggingFactory.localeChangeObserver = noHttpLoggingClient
                VarHandle.storeStoreFence()
                val jsonForRetrofit = appGraphImpl.defaultJsonProvider
                val retrofitFactory = SendQueues.MetroFactory(29)
                retrofitFactory.matrixClient = noHttpLoggingFactory
                retrofitFactory.syncService = jsonForRetrofit
                VarHandle.storeStoreFence()
                retrofitFactoryProvider = retrofitFactory
                val unifiedPushStoreContext = InstanceFactory(appGraphImpl.contextInstance)
                val sharedPreferencesForUnifiedPush = appGraphImpl.providesSharedPreferencesProvider
                // The UnifiedPush store combines the application context with the app's default
                // SharedPreferences. The push config repository reads it.
                val unifiedPushStoreFactory = DefaultOnSharedData.MetroFactory(22)
                unifiedPushStoreFactory.context = unifiedPushStoreContext
                unifiedPushStoreFactory.buildMeta = sharedPreferencesForUnifiedPush
                VarHandle.storeStoreFence()
                sharedPreferencesUnifiedPushStoreProvider = unifiedPushStoreFactory
                val preferencesDataStoreForClientSecret = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                // The client secret binding wraps a push-provider factory over the preferences
                // data store factory. The push config repository reads it as its client input.
                val clientSecretPushFactory = DefaultGetCurrentPushProvider.MetroFactory(4)
                clientSecretPushFactory.pushStoreFactory = preferencesDataStoreForClientSecret
                VarHandle.storeStoreFence()
                val clientSecretTestPushFactory = DefaultTestPush.MetroFactory(24)
                clientSecretTestPushFactory.pushGatewayNotifyRequest = clientSecretPushFactory
                VarHandle.storeStoreFence()
                defaultPushClientSecretProvider = clientSecretTestPushFactory
                val sharedPreferencesUnifiedPushStoreProvider = sharedPreferencesUnifiedPushStoreProvider
                val pushConfigRepositoryFactory = MatrixUserRepository.MetroFactory(6)
                pushConfigRepositoryFactory.client = defaultPushClientSecretProvider
                pushConfigRepositoryFactory.dataSource = sharedPreferencesUnifiedPushStoreProvider
                VarHandle.storeStoreFence()
                defaultUnifiedPushPushConfigProvider = pushConfigRepositoryFactory
                noopScreenTrackerProvider = NoopScreenTracker.MetroFactory
                val defaultLocalNetworkPermissionAdvisorProvider = defaultLocalNetworkPermissionAdvisorProvider
                val factoryProvider2 = factoryProvider2
                // The local network permission gate combines the advisor with the permissions
                // presenter factory held by factoryProvider2. The login-mode presenter reads it.
                val localNetworkPermissionGateFactory = SendQueues.MetroFactory(8)
                localNetworkPermissionGateFactory.syncService = defaultLocalNetworkPermissionAdvisorProvider
                localNetworkPermissionGateFactory.matrixClient = factoryProvider2
                VarHandle.storeStoreFence()
                localNetworkPermissionGateProvider = localNetworkPermissionGateFactory
                val oAuthActionFlow = appGraphImpl.defaultOAuthActionFlowProvider
                val rustAuthenticationService = appGraphImpl.rustMatrixAuthenticationServiceProvider
                val localNetworkPermissionGateForLogin = localNetworkPermissionGateProvider
                val accountProviderDataSourceForLogin = appGraphImpl.accountProviderDataSourceProvider
                val saveAccountProviderForLogin = saveAccountProviderToHistoryProvider
                val appCoroutineScopeForLogin = appGraphImpl.providesAppCoroutineScopeProvider
                // The login-mode presenter factory takes six inputs: the OAuth action flow, the
                // authentication service, this session's local network gate, the account provider
                // data source, the save-to-history binding and the app scope. Each of them is
                // published above.
                val loginModeFactory = DefaultFtueService.MetroFactory(2)
                loginModeFactory.analyticsService = oAuthActionFlow
                loginModeFactory.permissionStateProvider = rustAuthenticationService
                loginModeFactory.sessionCoroutineScope = localNetworkPermissionGateForLogin
                loginModeFactory.lockScreenService = accountProviderDataSourceForLogin
                loginModeFactory.sessionVerificationService = saveAccountProviderForLogin
                loginModeFactory.sessionPreferencesStore = appCoroutineScopeForLogin
                VarHandle.storeStoreFence()
                loginModePresenterProvider = loginModeFactory
                noopExtraDeveloperOptionsRendererProvider = NoopExtraDeveloperOptionsRenderer.MetroFactory
                val featureFlagServiceForAppDev = appGraphImpl.defaultFeatureFlagServiceProvider
                val rageshakePresenterForAppDev = defaultRageshakePreferencesPresenterProvider
                val appPreferencesStoreForAppDev = defaultAppPreferencesStoreProvider
                val buildMetaForAppDev = appGraphImpl.providesBuildMetaProvider
                // The developer settings presenter combines the feature flags, the rageshake
                // presenter, the app preferences store and the build meta.
                val appDeveloperSettingsFactory = DefaultAcceptInvite.MetroFactory(10)
                appDeveloperSettingsFactory.notificationCleaner = featureFlagServiceForAppDev
                appDeveloperSettingsFactory.client = rageshakePresenterForAppDev
                appDeveloperSettingsFactory.joinRoom = appPreferencesStoreForAppDev
                appDeveloperSettingsFactory.seenInvitesStore = buildMetaForAppDev
                VarHandle.storeStoreFence()
                appDeveloperSettingsPresenterProvider = appDeveloperSettingsFactory
                defaultOutgoingVerificationEntryPointProvider = DefaultOutgoingVerificationEntryPoint.MetroFactory
                val providesRoomListServiceForImage = providesRoomListServiceProvider
                val coroutineDispatchersForImage = appGraphImpl.providesCoroutineDispatchersProvider
                val roomListRoomSummaryFactoryForImage = roomListRoomSummaryFactoryProvider
                val notificationSettingsForImage = providesNotificationSettingsServiceProvider
                // The ImageLoader.Builder holds the room list service, the dispatchers, the room
                // summaries and the notification settings. It serves as the delegate of
                // RoomListSearchDataSource.Factory.Impl, which factoryProvider3 returns on every
                // call.
                val imageLoaderBuilder = ImageLoader.Builder()
                imageLoaderBuilder.application = providesRoomListServiceForImage
                imageLoaderBuilder.defaults = coroutineDispatchersForImage
                imageLoaderBuilder.componentRegistry = roomListRoomSummaryFactoryForImage
                imageLoaderBuilder.extras = notificationSettingsForImage
                VarHandle.storeStoreFence()
                val roomListSearchFactory = RoomListSearchDataSource.Factory.Impl()
                roomListSearchFactory.delegateFactory = imageLoaderBuilder
                VarHandle.storeStoreFence()
                factoryProvider3 = InstanceFactory(roomListSearchFactory)
                val joinRoomContext = InstanceFactory(matrixClientInstance)
                val noopAnalyticsForJoin = appGraphImpl.noopAnalyticsServiceProvider
                // The join-room binding reads this client and the app's analytics. The
                // accept-invite factory reads it through the local copy below.
                val joinRoomFactory = DefaultOnSharedData.MetroFactory(15)
                joinRoomFactory.context = joinRoomContext
                joinRoomFactory.buildMeta = noopAnalyticsForJoin
                VarHandle.storeStoreFence()
                defaultJoinRoomProvider = joinRoomFactory
                val acceptInviteContext = InstanceFactory(matrixClientInstance)
                val defaultJoinRoomProvider = defaultJoinRoomProvider
                val notificationDrawerForAccept = appGraphImpl.defaultNotificationDrawerManagerProvider
                val seenInvitesForAccept = providesSeenInvitesStoreProvider
                // The accept-invite factory reads the join-room binding published just above, the
                // app's notification drawer manager and the seen-invites binding. Together with
                // the decline-invite binding it forms the accept/decline presenter factory.
                val acceptInviteFactory = DefaultAcceptInvite.MetroFactory(0)
                acceptInviteFactory.client = acceptInviteContext
                acceptInviteFactory.joinRoom = defaultJoinRoomProvider
                acceptInviteFactory.notificationCleaner = notificationDrawerForAccept
                acceptInviteFactory.seenInvitesStore = seenInvitesForAccept
                VarHandle.storeStoreFence()
                val defaultDeclineInviteProvider = defaultDeclineInviteProvider
                val acceptDeclineFactory = SendQueues.MetroFactory(5)
                acceptDeclineFactory.matrixClient = acceptInviteFactory
                acceptDeclineFactory.syncService = defaultDeclineInviteProvider
                VarHandle.storeStoreFence()
                acceptDeclineInvitePresenterProvider = acceptDeclineFactory
                val pushDatabaseForPushData = appGraphImpl.providesPushDatabaseProvider
                val defaultDateFormatterProvider1 = defaultDateFormatterProvider
                val coroutineDispatchersForPushData = appGraphImpl.providesCoroutineDispatchersProvider
                val preferencesDataStoreForPushData = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                // The push data store combines the push database, the date formatter, the
                // dispatchers and the preferences data store factory.
                val pushDataStoreFactory = DefaultAcceptInvite.MetroFactory(25)
                pushDataStoreFactory.notificationCleaner = pushDatabaseForPushData
                pushDataStoreFactory.client = defaultDateFormatterProvider1
                pushDataStoreFactory.joinRoom = coroutineDispatchersForPushData
                pushDataStoreFactory.seenInvitesStore = preferencesDataStoreForPushData
                VarHandle.storeStoreFence()
                defaultPushDataStoreProvider = pushDataStoreFactory
                val directLogoutContext = InstanceFactory(matrixClientInstance)
                val encryptionServiceForDirectLogout = providesEncryptionServiceProvider
                // The direct logout presenter reads this client and the encryption service
                // binding.
                val directLogoutFactory = DirectLogoutPresenter.MetroFactory(0)
                directLogoutFactory.matrixClient = directLogoutContext
                directLogoutFactory.encryptionService = encryptionServiceForDirectLogout
                VarHandle.storeStoreFence()
                directLogoutPresenterProvider = directLogoutFactory
                val sessionVerificationForIndicator = providesSessionVerificationServiceProvider
                val encryptionServiceForIndicator = providesEncryptionServiceProvider
                // The indicator service combines the verification and encryption bindings of this
                // session.
                val indicatorFactory = DefaultIndicatorService.MetroFactory(0)
                indicatorFactory.sessionVerificationService = sessionVerificationForIndicator
                indicatorFactory.encryptionService = encryptionServiceForIndicator
                VarHandle.storeStoreFence()
                defaultIndicatorServiceProvider = indicatorFactory
                defaultAcceptDeclineInviteViewProvider = DefaultAcceptDeclineInviteView.MetroFactory
                defaultDeclineAndBlockEntryPointProvider = DefaultDeclineAndBlockEntryPoint.MetroFactory
                defaultDirectLogoutViewProvider = DefaultDirectLogoutView.MetroFactory
                val androidStringProvider7 = androidStringProvider
                val inviteFriendsContext = InstanceFactory(matrixClientInstance)
                val buildMetaForInvite = appGraphImpl.providesBuildMetaProvider
                val defaultPermalinkBuilderProvider = defaultPermalinkBuilderProvider
                // The invite-friends factory reads the string provider, this client, the build
                // meta and the shared permalink builder.
                val inviteFriendsFactory = DefaultAcceptInvite.MetroFactory(17)
                inviteFriendsFactory.joinRoom = androidStringProvider7
                inviteFriendsFactory.client = inviteFriendsContext
                inviteFriendsFactory.notificationCleaner = buildMetaForInvite
                inviteFriendsFactory.seenInvitesStore = defaultPermalinkBuilderProvider
                VarHandle.storeStoreFence()
                defaultInviteFriendsUseCaseProvider = inviteFriendsFactory
                providesLockScreenConfigProvider = LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory
                val preferencesDataStoreForLockScreen = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                val providesLockScreenConfigProvider = providesLockScreenConfigProvider
                // The lock-screen store reads the preferences data store factory and the
                // lock-screen config object, which is shared across graphs.
                val lockScreenStoreFactory = DefaultLogoutUseCase.MetroFactory(3)
                lockScreenStoreFactory.sessionStore = preferencesDataStoreForLockScreen
                lockScreenStoreFactory.matrixClientProvider = providesLockScreenConfigProvider
                VarHandle.storeStoreFence()
                preferencesLockScreenStoreProvider = lockScreenStoreFactory
                val matrixUserClientContext = InstanceFactory(matrixClientInstance)
                val matrixUserClientContext2 = InstanceFactory(matrixClientInstance)
                // The user repository wraps this client twice: once directly and once inside its
                // data source factory. Each wrapper is a separate InstanceFactory around the same
                // client.
                val matrixUserDataSourceFactory = DefaultIntentProvider.MetroFactory(12)
                matrixUserDataSourceFactory.context = matrixUserClientContext2
                VarHandle.storeStoreFence()
                val matrixUserRepositoryFactory0 = MatrixUserRepository.MetroFactory(0)
                matrixUserRepositoryFactory0.client = matrixUserClientContext
                matrixUserRepositoryFactory0.dataSource = matrixUserDataSourceFactory
                VarHandle.storeStoreFence()
                matrixUserRepositoryProvider = matrixUserRepositoryFactory0
                // An InstanceFactory over this graph while it is still under construction. Room
                // graphs built from the factory read its fields, so the factory must not be
                // invoked before the constructor returns; by then every field above is set.
                val sessionGraphContext = InstanceFactory(thisGraphInstance)
                defaultRoomGraphFactoryProvider = DefaultRoomGraphFactory.MetroFactory(sessionGraphContext)
                defaultRoomSelectEntryPointProvider = DefaultRoomSelectEntryPoint.MetroFactory
                defaultSecureBackupEntryPointProvider = DefaultSecureBackupEntryPoint.MetroFactory
                defaultCreateRoomEntryPointProvider = DefaultCreateRoomEntryPoint.MetroFactory
                defaultPreferencesEntryPointProvider = DefaultCacheService.MetroFactory.`INSTANCE$1`
                val mediaDownloadsFactory = DefaultAudioFocus.MetroFactory(1)
                mediaDownloadsFactory.context = InstanceFactory(matrixClientInstance)
                // Assigned last, and nothing else in the constructor reads it.
                // videoDownloadChipPresenterFactory invokes it later and casts the result, and
                // each room's media viewer receives the factory itself.
                providesMediaDownloadsProvider = mediaDownloadsFactory
            }

            // share: the share screen, over the session's client and scope, the media sender and the shared-data handler.
            fun nodeFactories(): Map<KClass<*>, Any> = mapOf(
                ShareNode::class to ShareNodeAssistedFactory.Impl(0).also {
                    // Every call of nodeFactories builds a new map and new factory objects, so
                    // nothing is cached between calls. The bindings those factories point at are
                    // this graph's fields, so they are shared across calls.
                    it.delegateFactory = ShareNode.MetroFactory().also {
                        it.presenterFactory = InstanceFactory(SharePresenter.Factory.Impl().also {
                            // The share presenter's delegate is an ImageManager with six fields.
                            // They carry the session scope, this client, a media sender factory
                            // built from the pre-processor and media optimization bindings, the
                            // app's active rooms holder, the media optimization binding again, and
                            // a shared-data handler over the app's context and dispatchers.
                            it.delegateFactory = ImageManager().also {
                                it.node = providesSessionCoroutineScopeProvider
                                it.bitmapIds = InstanceFactory(matrixClientInstance)
                                it.painterIds = SendQueues.MetroFactory(27).also {
                                    it.matrixClient = androidMediaPreProcessorProvider
                                    it.syncService = defaultMediaOptimizationConfigProvider
                                }
                                it.bitmapCounter = appGraphImpl.defaultActiveRoomsHolderProvider
                                it.painterCounter = defaultMediaOptimizationConfigProvider
                                it.painterBitmaps = DefaultOnSharedData.MetroFactory(13).also {
                                    it.context = InstanceFactory(appGraphImpl.contextInstance)
                                    it.buildMeta = appGraphImpl.providesCoroutineDispatchersProvider
                                }
                            }
                        })
                        it.roomSelectEntryPoint = defaultRoomSelectEntryPointProvider
                    }
                },
                // setup: the recovery-key setup, over the session's encryption service and the app's snackbar dispatcher.
                SecureBackupSetupNode::class to ShareNodeAssistedFactory.Impl(4).also {
                    it.delegateFactory = ShareNode.MetroFactory().also {
                        it.presenterFactory = InstanceFactory(SecureBackupSetupPresenter.Factory.Impl().also {
                            // The setup presenter's delegate is a Cleaner whose safelist field
                            // holds this session's encryption service binding.
                            it.delegateFactory = Cleaner().also { it.safelist = providesEncryptionServiceProvider }
                        })
                        // The setup entry reuses ShareNode.MetroFactory, with its
                        // roomSelectEntryPoint field holding the app's snackbar dispatcher
                        // provider.
                        it.roomSelectEntryPoint = appGraphImpl.providesSnackbarDispatcherProvider
                    }
                },
                // profile: a user's profile, over the app's analytics, the permalink builder and the session's client.
                UserProfileNode::class to ShareNodeAssistedFactory.Impl(20).also {
                    // The profile entry's delegate is a CreatePollPresenter.MetroFactory. Its
                    // fields carry the app's analytics, the permalink builder singleton and an
                    // InstanceFactory over the profile presenter's factory. That factory's
                    // DefaultPusherSubscriber delegate wraps this client, the start-DM action and
                    // the session enterprise service.
                    it.delegateFactory = CreatePollPresenter.MetroFactory().also {
                        it.analyticsService = appGraphImpl.noopAnalyticsServiceProvider
                        it.messageComposerContext = defaultPermalinkBuilderProvider
                        it.repositoryFactory = InstanceFactory(UserProfilePresenter.Factory.Impl().also {
                            it.delegateFactory = DefaultPusherSubscriber().also {
                                it.buildMeta = InstanceFactory(matrixClientInstance)
                                it.pushClientSecret = defaultStartDMActionProvider
                                it.userPushStoreFactory = defaultSessionEnterpriseServiceProvider
                            }
                        })
                    }
                },
            )

            // videodownload: the video download chips' presenters, over the session's media downloads and the app's gate.
            internal val videoDownloadChipPresenterFactory: VideoDownloadChipPresenter.Factory = object : VideoDownloadChipPresenter.Factory {
                // Each create builds a new presenter over the given scope.
                // providesMediaDownloadsProvider is invoked on every call and cast to
                // DefaultMediaDownloads, which throws ClassCastException if another type comes
                // back. The gate is the app-wide single instance, so every chip in every session
                // sees the same gate.
                override fun create(sessionCoroutineScope: CoroutineScope) = VideoDownloadChipPresenter(
                    sessionCoroutineScope,
                    providesMediaDownloadsProvider() as DefaultMediaDownloads,
                    appGraphImpl.defaultVideoDownloadGateProvider(),
                )
            }

            // rooms: the room graph (helper rooms' RoomGraphImpl, nested here)
            /**
             * The room graph of one joined room, a child of this session graph: the room's own
             * bindings, and the factory of the space-flow graphs below it. Built by
             * DefaultRoomGraphFactory.
             */
            class RoomGraphImpl(
                val sessionGraphImpl: SessionGraphImpl,
                val joinedRoomInstance: JoinedRustRoom,
                val baseRoomInstance: BaseRoom,
            ) : RoomGraph {
                /**
                 * DoubleCheck gives one media player and one grouper per room graph. The
                 * protection presenter provider has no caching, so each call builds a new
                 * TimelineProtectionPresenter.
                 */
                val defaultMediaPlayerProvider: Provider<DefaultMediaPlayer> = DoubleCheck.provider(provider { DefaultMediaPlayer() })
                val timelineItemGrouperProvider: Provider<TimelineItemGrouper> = DoubleCheck.provider(provider { TimelineItemGrouper() })
                val timelineProtectionPresenterProvider: Provider<TimelineProtectionPresenter> = provider { TimelineProtectionPresenter() }
                // msgs: the room screen's presenter (timeline items with their sticker images, composer suggestions)
                val messagesPresenterProvider: Provider<MessagesPresenter> = DoubleCheck.provider(provider {
                    // Built once per room graph. The last argument builds a fresh FTUE-service
                    // factory inside the lambda, invokes it on the spot and wraps the result in a
                    // Pool. The native sticker repository is invoked here, so this presenter
                    // shares that repository with every other room of the session.
                    MessagesPresenter(
                        joinedRoomInstance,
                        sessionGraphImpl.matrixClientInstance,
                        sessionGraphImpl.nativeStickerRepositoryProvider(),
                        Pool(DefaultFtueService.MetroFactory(6)()),
                    )
                })
                // stickers: the renderer of custom sticker pages (the space flows draw it too), and the sticker picker, which
                // sends through the room's timeline controller and draws its custom source through that renderer
                val customStickerRendererProvider = DefaultOnSharedData.MetroFactory(24).also {
                    // A bare factory with no caching added. The sticker picker invokes it and
                    // casts the result to CustomStickerRenderer. Its buildMeta field is the app's
                    // profile registry provider, so the renderers of every session reach one
                    // registry.
                    it.context = InstanceFactory(sessionGraphImpl.matrixClientInstance)
                    it.buildMeta = sessionGraphImpl.appGraphImpl.defaultCustomStickerProfileRegistryProvider
                }
                val stickerPickerPresenterProvider: Provider<StickerPickerPresenter> = DoubleCheck.provider(provider {
                    val client = sessionGraphImpl.matrixClientInstance
                    // The timeline controller factory is built inside the lambda over this joined
                    // room and invoked once, so the picker gets its own controller object.
                    // DoubleCheck ensures this happens at most once per room graph.
                    val timelineController = SendQueues.MetroFactory(12).also {
                        it.matrixClient = InstanceFactory(joinedRoomInstance)
                        it.syncService = DefaultKnockRoom.MetroFactory(33)
                    }
                    // Every cast here throws ClassCastException if the factory returns another
                    // type. The three { true } lambdas and the { Theme.Light } lambda return fixed
                    // values, so those inputs never change for this picker. The custom catalog
                    // reads the client property of whatever the custom sticker repository provider
                    // returns, and that provider adds no caching.
                    StickerPickerPresenter(
                        sessionGraphImpl.providesSessionCoroutineScopeProvider() as CoroutineScope, joinedRoomInstance, client,
                        timelineController() as TimelineController, DefaultMessageComposerContext(),
                        StickerCatalog(sessionGraphImpl.nativeStickerRepositoryProvider(), client),
                        CustomStickerCatalog(sessionGraphImpl.customStickerRepositoryProvider().client),
                        sessionGraphImpl.providesSessionPreferencesStoreProvider() as DefaultSessionPreferencesStore,
                        { true }, { true }, { true }, { Theme.Light }, customStickerRendererProvider() as CustomStickerRenderer,
                    )
                })
                /**
                 * Private and created once per room graph. The mention formatter reads these
                 * caches, so names cached in one room are not seen by another room's graph.
                 */
                private val roomMemberProfilesCacheProvider: Provider<RoomMemberProfilesCache> = DoubleCheck.provider(provider { RoomMemberProfilesCache() })
                private val roomNamesCacheProvider: Provider<RoomNamesCache> = DoubleCheck.provider(provider { RoomNamesCache() })
                // Mentions: the formatter reads the member and room name caches; the span provider
                // joins it to the permalink parser and the session's mention theme; the HTML
                // converter renders mentions through that span provider.
                val defaultMentionSpanFormatterProvider = DefaultLogoutUseCase.MetroFactory(23).also {
                    it.sessionStore = roomMemberProfilesCacheProvider
                    it.matrixClientProvider = roomNamesCacheProvider
                }
                /**
                 * The span provider reads the session's permalink parser and mention theme, both
                 * shared by every room of the session, and this room's own formatter.
                 */
                val mentionSpanProvider = CommandParser.MetroFactory(9).also {
                    it.appPreferencesStore = sessionGraphImpl.defaultPermalinkParserProvider
                    it.stringProvider = defaultMentionSpanFormatterProvider
                    it.featureFlagService = sessionGraphImpl.mentionSpanThemeProvider
                }
                val defaultHtmlConverterProvider = DefaultTestPush.MetroFactory(8).also {
                    it.pushGatewayNotifyRequest = mentionSpanProvider
                }

                /**
                 * Each call builds a new space-flow graph over this room graph and the given list;
                 * nothing is cached.
                 */
                override fun create(spaceRoomList: RustSpaceRoomList): SpaceFlowGraph = SpaceFlowGraphImpl(this, spaceRoomList)

                // The space flow of this room: its node reads the joined room, the session's space service,
                // this graph as the space-flow graph factory, two entry points and the session scope.
                override fun nodeFactories(): Map<KClass<*>, Any> = mapOf(
                    SpaceFlowNode::class to ShareNodeAssistedFactory.Impl(10).also {
                        // Inside also the object is it, so this in InstanceFactory(this) below is
                        // the RoomGraphImpl, not the ImageManager. The bitmapIds factory wraps the
                        // session client. bitmapCounter and painterCounter are the create-room and
                        // change-member-roles entry points, both objects shared across graphs.
                        it.delegateFactory = ImageManager().also {
                            it.node = InstanceFactory(joinedRoomInstance)
                            it.bitmapIds = DefaultAudioFocus.MetroFactory(32).also { it.context = InstanceFactory(sessionGraphImpl.matrixClientInstance) }
                            it.painterIds = InstanceFactory(this)
                            it.bitmapCounter = sessionGraphImpl.defaultCreateRoomEntryPointProvider
                            it.painterCounter = DefaultChangeRoomMemberRolesEntyPoint.MetroFactory
                            it.painterBitmaps = sessionGraphImpl.providesSessionCoroutineScopeProvider
                        }
                    },
                    // share: the media viewer of this room (the default id), over the session's media services.
                    MediaViewerNode::class to ShareNodeAssistedFactory.Impl(29).also {
                        // appGraphImpl and context are locals of this lambda. The single context
                        // wrapper is reused by three of the factories below.
                        val appGraphImpl = sessionGraphImpl.appGraphImpl
                        val context = InstanceFactory(appGraphImpl.contextInstance)
                        it.delegateFactory = JavaResolverComponents().also {
                            // The media viewer presenter's delegate wraps this joined room, a
                            // session-cache factory over the context, dispatchers and build meta,
                            // and the session scope.
                            it.storageManager = InstanceFactory(MediaViewerPresenter.Factory.Impl().also {
                                it.delegateFactory = DefaultPusherSubscriber().also {
                                    it.buildMeta = InstanceFactory(joinedRoomInstance)
                                    it.pushClientSecret = MatrixSessionCache.MetroFactory(11).also {
                                        it.syncOrchestratorFactory = context
                                        it.authenticationService = appGraphImpl.providesCoroutineDispatchersProvider
                                        it.analyticsService = appGraphImpl.providesBuildMetaProvider
                                    }
                                    it.userPushStoreFactory = sessionGraphImpl.providesSessionCoroutineScopeProvider
                                }
                            })
                            // Memoized per call of nodeFactories. Each call builds a new map, so a
                            // later call gets a new gallery data source.
                            it.finder = provider { TimelineMediaGalleryDataSource() }.memoize()
                            it.kotlinClassFinder = IntentResolver.MetroFactory(34).also {
                                it.oAuthIntentResolver = InstanceFactory(joinedRoomInstance)
                                it.permalinkParser = appGraphImpl.providesCoroutineDispatchersProvider
                            }
                            it.deserializedDescriptorResolver = DefaultAudioFocus.MetroFactory(30).also { it.context = InstanceFactory(sessionGraphImpl.matrixClientInstance) }
                            // The session's media downloads factory itself is passed in, not its
                            // result, so it is invoked only when the reader calls it.
                            it.samConversionResolver = sessionGraphImpl.providesMediaDownloadsProvider
                            it.moduleClassResolver = IntentResolver.MetroFactory(30).also {
                                it.oAuthIntentResolver = context
                                it.permalinkParser = FileExtensionExtractorWithValidation.MetroFactory
                                it.shareIntentHandler = sessionGraphImpl.androidFileSizeFormatterProvider
                            }
                            it.packagePartProvider = appGraphImpl.providesCoroutineDispatchersProvider
                            it.module = sessionGraphImpl.defaultSystemClockProvider
                            it.reflectionTypes = DefaultTextFileViewer.MetroFactory
                            it.annotationTypeQualifierResolver = DefaultAudioFocus.MetroFactory(29).also { it.context = context }
                            it.signatureEnhancement = sessionGraphImpl.providesSessionIdProvider
                            it.kotlinTypeChecker = sessionGraphImpl.defaultEnterpriseServiceProvider
                            it.javaTypeEnhancementState = appGraphImpl.defaultContentScannerServiceProvider
                            // A new EventContentValidationCache is made each time nodeFactories
                            // runs. InstanceFactory hands that one cache to every node built from
                            // this map.
                            it.javaModuleResolver = InstanceFactory(EventContentValidationCache())
                            it.syntheticPartsProvider = sessionGraphImpl.providesPlaybackPositionStoreProvider
                        }
                    },
                    // report: the report-message screen of an event of this room.
                    ReportMessageNode::class to ReportMessageNode.Factory { eventId, senderId, onBackClick ->
                        ReportMessageNode(ReportMessagePresenter(eventId, senderId, baseRoomInstance), onBackClick)
                    },
                )
            }
            // end rooms
        }
    }
}

/** The merged factories build `Any`: a binding's provider takes the type of the field that holds it. */
@Suppress("UNCHECKED_CAST")
internal fun <T> typedProvider(factory: Factory<*>): Provider<T> = factory as Provider<T>

/** As [typedProvider], creating the binding once. */
@Suppress("UNCHECKED_CAST")
internal fun <T> doubleCheck(factory: Factory<*>): Provider<T> = DoubleCheck.provider(factory as Provider<T>)
