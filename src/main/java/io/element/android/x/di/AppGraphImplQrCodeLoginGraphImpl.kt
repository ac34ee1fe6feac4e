/*
 * Builds the QR code login subgraph on top of a parent AppGraph.Impl and hands out node factories
 * and a QR code login manager from it. The constructor creates a fixed set of provider objects
 * once. Each one reads either a provider of the parent graph or a provider built earlier in this
 * class. nodeFactories() then assembles a fresh map from node classes to assisted factories, whose
 * dependency trees mix those stored providers with parent ones. qrCodeLoginManager() returns the
 * single memoized DefaultQrCodeLoginManager, and the same DoubleCheck also feeds the
 * QrCodeScanNode factory, so both paths see one manager per graph object.
 */
package io.element.android.x.di

import androidx.datastore.core.AtomicInt
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.memory.MemoryCacheService
import coil3.util.create
import com.jsyn.engine.SynthesisEngine.InterleavingBuffer
import dev.chrisbanes.haze.Pool
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.LoggedInAppScopeFlowNode
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.NotLoggedInFlowNode.MetroFactory as NotLoggedInFlowNodeMetroFactory
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.RootFlowNodeAssistedFactory.Impl as RootFlowNodeAssistedFactoryImpl
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.loggedin.SendQueues.MetroFactory as SendQueuesMetroFactory
import io.element.android.appnav.root.RootPresenter.MetroFactory as RootPresenterMetroFactory
import io.element.android.appnav.session.MatrixSessionCache.MetroFactory as MatrixSessionCacheMetroFactory
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.enterprise.impl.DefaultEnterpriseService.MetroFactory as DefaultEnterpriseServiceMetroFactory
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInPresenter.Factory.Impl as NotificationsOptInPresenterFactoryImpl
import io.element.android.features.ftue.impl.state.DefaultFtueService.MetroFactory as DefaultFtueServiceMetroFactory
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter.MetroFactory as RoomListFiltersPresenterMetroFactory
import io.element.android.features.invite.impl.DefaultAcceptInvite.MetroFactory as DefaultAcceptInviteMetroFactory
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.licenses.impl.DependenciesFlowNode
import io.element.android.features.licenses.impl.DependenciesFlowNodeAssistedFactory.Impl as DependenciesFlowNodeAssistedFactoryImpl
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.location.impl.show.ShowLocationNode.MetroFactory as ShowLocationNodeMetroFactory
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.di.QrCodeLoginBindings
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.login.impl.qrcode.DefaultQrCodeLoginManager
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode
import io.element.android.features.login.impl.registration.RegistrationService.MetroFactory as RegistrationServiceMetroFactory
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicPresenter.Factory.Impl as LoginWithClassicPresenterFactoryImpl
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter.Factory.Impl as ConfirmAccountProviderPresenterFactoryImpl
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordPresenter.Factory.Impl as LoginPasswordPresenterFactoryImpl
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter.Factory.Impl as OnBoardingPresenterFactoryImpl
import io.element.android.features.login.impl.screens.qrcode.confirmation.QrCodeConfirmationNode
import io.element.android.features.login.impl.screens.qrcode.error.QrCodeErrorNode
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroNode
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.features.login.impl.screens.register.RegisterPresenter.Factory.Impl as RegisterPresenterFactoryImpl
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.logout.impl.LogoutNodeAssistedFactory.Impl as LogoutNodeAssistedFactoryImpl
import io.element.android.features.preferences.impl.DefaultCacheService.MetroFactory as DefaultCacheServiceMetroFactory
import io.element.android.features.preferences.impl.about.AboutNodeAssistedFactory.Impl as AboutNodeAssistedFactoryImpl
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer.MetroFactory as NoopExtraDeveloperOptionsRendererMetroFactory
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode
import io.element.android.features.preferences.impl.labs.LabsNodeAssistedFactory.Impl as LabsNodeAssistedFactoryImpl
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNode
import io.element.android.features.rageshake.impl.bugreport.BugReportFlowNodeAssistedFactory.Impl as BugReportFlowNodeAssistedFactoryImpl
import io.element.android.features.rageshake.impl.bugreport.BugReportNode
import io.element.android.features.reportroom.impl.ReportRoomNode.MetroFactory as ReportRoomNodeMetroFactory
import io.element.android.features.share.impl.Cleaner
import io.element.android.features.share.impl.DefaultOnSharedData.MetroFactory as DefaultOnSharedDataMetroFactory
import io.element.android.features.share.impl.ShareNodeAssistedFactory.Impl as ShareNodeAssistedFactoryImpl
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutNode.MetroFactory as SignedOutNodeMetroFactory
import io.element.android.features.signedout.impl.SignedOutPresenter.Factory.Impl as SignedOutPresenterFactoryImpl
import io.element.android.features.startchat.impl.StartChatFlowNode.MetroFactory as StartChatFlowNodeMetroFactory
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer.MetroFactory as DefaultTextFileViewerMetroFactory
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter.Factory.Impl as ViewFilePresenterFactoryImpl
import io.element.android.features.viewfolder.impl.folder.DefaultFolderExplorer.MetroFactory as DefaultFolderExplorerMetroFactory
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter.Factory.Impl as ViewFolderPresenterFactoryImpl
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory.Impl as ViewFolderFlowNodeAssistedFactoryImpl
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.dateformatter.impl.DateFormatters.MetroFactory as DateFormattersMetroFactory
import io.element.android.libraries.matrix.impl.RustSdkMetadata.MetroFactory as RustSdkMetadataMetroFactory
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser.MetroFactory as DefaultPermalinkParserMetroFactory
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter.Factory.Impl as FileViewerPresenterFactoryImpl
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation.MetroFactory as FileExtensionExtractorWithValidationMetroFactory
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor.MetroFactory as DynamicHttpLoggingInterceptorMetroFactory
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter.Factory.Impl as DefaultPermissionsPresenterFactoryImpl
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.test.DefaultTestPush.MetroFactory as DefaultTestPushMetroFactory
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter.MetroFactory as RoomSelectPresenterMetroFactory
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher.MetroFactory as NoopAnalyticsColdStartWatcherMetroFactory
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider.MetroFactory as DefaultBuildVersionSdkIntProviderMetroFactory
import io.element.android.x.intent.DefaultIntentProvider.MetroFactory as DefaultIntentProviderMetroFactory
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider.MetroFactory as DefaultOAuthRedirectUrlProviderMetroFactory
import kotlin.reflect.KClass
import org.maplibre.android.maps.AnnotationManager

/**
 * Keeps the parent graph for its whole lifetime and reaches into it on every nodeFactories() call,
 * not only during construction. The parent's providers must therefore stay valid for as long as
 * this object is used. All provider fields below are read-only and are assigned exactly once in
 * init. That is why they can be shared between several node factories without any synchronization
 * code in this class.
 */
internal class AppGraphImplQrCodeLoginGraphImpl(
    private val appGraphImpl: AppGraph.Impl,
) : QrCodeLoginGraph, QrCodeLoginBindings {
    /**
     * This is the only field wrapped in DoubleCheck. The first invoke creates a
     * DefaultQrCodeLoginManager, and every later invoke on this graph object returns that same
     * instance. A second AppGraphImplQrCodeLoginGraphImpl gets its own DoubleCheck and therefore
     * its own manager.
     */
    private val defaultQrCodeLoginManagerProvider: Provider<DefaultQrCodeLoginManager>

    /**
     * Holds the shared INSTANCE object, so reading this field or the companion INSTANCE yields the
     * same reference. Several later fields read it, including
     * defaultRageshakeFeatureAvailabilityProvider and defaultAccountProviderAccessControlProvider.
     * It is also read by the ConfirmAccountProviderNode, OnBoardingNode and
     * ChooseAccountProviderNode entries, so it has to be assigned first among them.
     */
    private val defaultEnterpriseServiceProvider: DefaultEnterpriseServiceMetroFactory

    /**
     * The declared type, not the field name, tells what is stored: a DefaultTestPushMetroFactory
     * wrapping a DefaultLogoutUseCaseMetroFactory. This one object is reused by
     * defaultRageshakePreferencesPresenterProvider, by the crash branch of the RootFlowNode entry
     * and by the OnBoardingNode entry. Changing its wiring affects all three.
     */
    private val defaultRageshakeFeatureAvailabilityProvider: DefaultTestPushMetroFactory

    /**
     * A DateFormattersMetroFactory over the parent's defaultPreferencesDataStoreFactoryProvider.
     * It is read only inside nodeFactories(): by the crash detection branch of the RootFlowNode
     * entry and as the client of the BugReportNode entry.
     */
    private val preferencesCrashDataStoreProvider: DateFormattersMetroFactory

    /**
     * Combines a parent provider, an inline DateFormattersMetroFactory and
     * defaultRageshakeFeatureAvailabilityProvider. It is read by the rageshake branch of the
     * RootFlowNode entry and by the AppDeveloperSettingsNode entry. Because it reads another
     * field, its assignment must stay below that field's assignment.
     */
    private val defaultRageshakePreferencesPresenterProvider: IntentResolverMetroFactory

    /**
     * Read only by the SendQueuesMetroFactory(1) passed into the RootFlowNode factory. There it is
     * used twice: once directly and once through a nested DefaultTestPushMetroFactory. Both paths
     * therefore share this one object.
     */
    private val defaultAnnouncementStoreProvider: DateFormattersMetroFactory

    /**
     * Wraps defaultEnterpriseServiceProvider, so it must be assigned after that field. Its
     * consumers are the RootFlowNode create call, the keyers of the ConfirmAccountProviderNode
     * entry and the infoWindowManager of the OnBoardingNode entry.
     */
    private val defaultAccountProviderAccessControlProvider: DateFormattersMetroFactory

    /**
     * Holds the shared INSTANCE object. It is passed both to the RootFlowNode create call and to
     * the NotLoggedInFlowNode entry, so both node trees receive the same reference.
     */
    private val noopAnalyticsColdStartWatcherProvider: NoopAnalyticsColdStartWatcherMetroFactory

    /**
     * Holds the shared INSTANCE object. It is consumed by androidFileSizeFormatterProvider, by the
     * IntentResolverMetroFactory(28) inside localNetworkPermissionGateProvider and by the
     * NotificationsOptInNode entry. It must be assigned before those two fields.
     */
    private val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProviderMetroFactory

    /**
     * A DefaultOnSharedDataMetroFactory that holds the app context and
     * defaultBuildVersionSdkIntProvider. It is read by the FileViewerNode entry through its keyers
     * slot and by the ViewFolderNode entry as the fileSizeFormatter of
     * DefaultFolderExplorerMetroFactory.
     */
    private val androidFileSizeFormatterProvider: DefaultOnSharedDataMetroFactory

    /**
     * An InstanceFactory around a DefaultPermissionsPresenterFactoryImpl that is already built
     * when this graph is constructed. Invoking it always returns that same object and never builds
     * a new one. It is read by localNetworkPermissionGateProvider, by the QrCodeIntroNode entry
     * and by the NotificationsOptInNode entry.
     */
    private val factoryProvider: InstanceFactory<DefaultPermissionsPresenterFactoryImpl>

    /**
     * A DefaultLogoutUseCaseMetroFactory over two parent providers. It is the input of
     * saveAccountProviderToHistoryProvider and is also read by the ConfirmAccountProviderNode and
     * AppDeveloperSettingsNode entries. It therefore sits earlier in init than
     * saveAccountProviderToHistoryProvider.
     */
    private val defaultAppPreferencesStoreProvider: DefaultLogoutUseCaseMetroFactory

    /**
     * Reads the parent's accountProviderDataSourceProvider together with
     * defaultAppPreferencesStoreProvider. It feeds loginModePresenterProvider and the
     * LoginPasswordNode and RegisterNode entries, which means those three share one instance of
     * this factory.
     */
    private val saveAccountProviderToHistoryProvider: DynamicHttpLoggingInterceptorMetroFactory

    /**
     * A SendQueuesMetroFactory built from an inline IntentResolverMetroFactory and
     * factoryProvider. It feeds loginModePresenterProvider and the ConfirmAccountProviderNode
     * entry. Since it reads factoryProvider, it must be assigned after that field.
     */
    private val localNetworkPermissionGateProvider: SendQueuesMetroFactory

    /**
     * Built last because it reads three fields of this class: localNetworkPermissionGateProvider,
     * saveAccountProviderToHistoryProvider and, through them, factoryProvider and
     * defaultAppPreferencesStoreProvider. It is shared by the ConfirmAccountProviderNode,
     * OnBoardingNode, LoginWithClassicNode and ChooseAccountProviderNode entries.
     */
    private val loginModePresenterProvider: DefaultFtueServiceMetroFactory

    /**
     * Assigns the fields strictly top to bottom. Kotlin rejects reading a val before it is
     * assigned, so a field's assignment cannot move above any field it reads. A traced chain shows
     * the order: defaultBuildVersionSdkIntProvider is needed by androidFileSizeFormatterProvider.
     * factoryProvider is needed by localNetworkPermissionGateProvider, which is needed by
     * loginModePresenterProvider. Any reordering must keep each of these links intact.
     */
    init {
        // The QR code login manager is scoped to this graph.
        this.defaultQrCodeLoginManagerProvider =
            DoubleCheck.provider(
                DateFormattersMetroFactory(9).also {
                    // Only a reference to the parent provider is stored here; the parent is not
                    // invoked during construction. The provider's availability in appGraphImpl
                    // matters at the time of the first invoke, not when this graph is built.
                    it.localeChangeObserver = appGraphImpl.rustMatrixAuthenticationServiceProvider
                },
            ) as Provider<DefaultQrCodeLoginManager>
        // Assigned before defaultRageshakeFeatureAvailabilityProvider because the nested
        // DefaultLogoutUseCaseMetroFactory just below reads this field as its sessionStore.
        this.defaultEnterpriseServiceProvider = DefaultEnterpriseServiceMetroFactory.INSTANCE
        this.defaultRageshakeFeatureAvailabilityProvider =
            DefaultTestPushMetroFactory(15).also {
                // The inner DefaultLogoutUseCaseMetroFactory(11) is built inline and kept only
                // inside this wrapper. It is not reachable from any other field, so no other entry
                // shares it.
                it.pushGatewayNotifyRequest =
                    DefaultLogoutUseCaseMetroFactory(11).also {
                        it.sessionStore = defaultEnterpriseServiceProvider
                        // Takes the parent's databaseSessionStoreProvider as a provider reference.
                        // The parent's own scoping decides whether repeated invokes return one
                        // store or several.
                        it.matrixClientProvider = appGraphImpl.databaseSessionStoreProvider
                    }
            }
        // Only the parent's defaultPreferencesDataStoreFactoryProvider is read here. This field
        // could move anywhere in init after construction starts, but it must stay above
        // defaultRageshakePreferencesPresenterProvider's sibling readers inside nodeFactories().
        this.preferencesCrashDataStoreProvider =
            DateFormattersMetroFactory(15).also {
                it.localeChangeObserver = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
            }
        this.defaultRageshakePreferencesPresenterProvider =
            IntentResolverMetroFactory(17).also {
                it.oAuthIntentResolver = appGraphImpl.defaultRageShakeProvider
                // This is a second DateFormattersMetroFactory over the same parent provider as
                // preferencesCrashDataStoreProvider. It is a separate object, not the stored
                // field, so the two do not share state held by the factory itself.
                it.permalinkParser =
                    DateFormattersMetroFactory(17).also {
                        it.localeChangeObserver = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                    }
                // Reads defaultRageshakeFeatureAvailabilityProvider, which is why that field's
                // assignment comes earlier in init.
                it.shareIntentHandler = defaultRageshakeFeatureAvailabilityProvider
            }
        // Like preferencesCrashDataStoreProvider, this reads only
        // defaultPreferencesDataStoreFactoryProvider. It is kept in a field so that both uses in
        // the RootFlowNode entry receive the same object.
        this.defaultAnnouncementStoreProvider =
            DateFormattersMetroFactory(1).also {
                it.localeChangeObserver = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
            }
        this.defaultAccountProviderAccessControlProvider =
            DateFormattersMetroFactory(8).also {
                // Reads defaultEnterpriseServiceProvider, which must already be assigned at this
                // point.
                it.localeChangeObserver = defaultEnterpriseServiceProvider
            }
        this.noopAnalyticsColdStartWatcherProvider = NoopAnalyticsColdStartWatcherMetroFactory
        this.defaultBuildVersionSdkIntProvider = DefaultBuildVersionSdkIntProviderMetroFactory
        // Stored in a field because two node entries read it. Building it inline in each entry
        // instead would give FileViewerNode and ViewFolderNode separate formatter factories.
        this.androidFileSizeFormatterProvider =
            DefaultOnSharedDataMetroFactory(14).also {
                // Each InstanceFactory(appGraphImpl.contextInstance) in this class is a new
                // wrapper, but every wrapper returns the same context object held by the parent.
                it.context = InstanceFactory(appGraphImpl.contextInstance)
                it.buildMeta = defaultBuildVersionSdkIntProvider
            }
        // The whole tree inside also runs eagerly during construction. This includes creating the
        // DefaultPermissionsPresenterFactoryImpl and its delegate, so that work happens once per
        // graph rather than per invoke.
        this.factoryProvider =
            InstanceFactory(
                DefaultPermissionsPresenterFactoryImpl().also {
                    // The delegate's two properties are set inside the nested also blocks before
                    // the presenter factory is wrapped. Any later invoke of factoryProvider sees a
                    // fully configured delegate.
                    it.delegateFactory =
                        InterleavingBuffer().also {
                            // A DateFormattersMetroFactory over the parent's preferences data
                            // store provider. It is built here and is not shared with the other
                            // DateFormattersMetroFactory instances in this class.
                            it.interleavedBuffer =
                                DateFormattersMetroFactory(29).also {
                                    it.localeChangeObserver = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
                                }
                            // Only the context is supplied. DefaultIntentProviderMetroFactory(1)
                            // receives no other input from this graph.
                            it.blockBuffers =
                                DefaultIntentProviderMetroFactory(1).also {
                                    it.context = InstanceFactory(appGraphImpl.contextInstance)
                                }
                        }
                },
            )
        // Uses two parent providers and no field of this class, so it depends on nothing local. It
        // must still precede saveAccountProviderToHistoryProvider, which reads it.
        this.defaultAppPreferencesStoreProvider =
            DefaultLogoutUseCaseMetroFactory(20).also {
                it.sessionStore = appGraphImpl.providesBuildMetaProvider
                it.matrixClientProvider = appGraphImpl.defaultPreferencesDataStoreFactoryProvider
            }
        // Reads defaultAppPreferencesStoreProvider; keep this assignment below that one.
        this.saveAccountProviderToHistoryProvider =
            DynamicHttpLoggingInterceptorMetroFactory(1).also {
                it.loggingInterceptor = appGraphImpl.accountProviderDataSourceProvider
                it.appPreferencesStore = defaultAppPreferencesStoreProvider
            }
        // Combines an inline IntentResolverMetroFactory with factoryProvider. Both factoryProvider
        // and defaultBuildVersionSdkIntProvider must already be assigned here.
        this.localNetworkPermissionGateProvider =
            SendQueuesMetroFactory(8).also {
                it.syncService =
                    IntentResolverMetroFactory(28).also {
                        // RoomListFiltersPresenterMetroFactory(1) is constructed with no
                        // properties set, so it contributes no dependency from this graph or the
                        // parent.
                        it.oAuthIntentResolver = RoomListFiltersPresenterMetroFactory(1)
                        it.permalinkParser = appGraphImpl.defaultPermissionStateProvider
                        it.shareIntentHandler = defaultBuildVersionSdkIntProvider
                    }
                // factoryProvider returns the same prebuilt presenter factory each time, so this
                // gate and the QrCodeIntroNode and NotificationsOptInNode entries all reach one
                // object.
                it.matrixClient = factoryProvider
            }
        // Has six inputs, three of them parent providers and three fields of this class. Of the
        // fields, localNetworkPermissionGateProvider and saveAccountProviderToHistoryProvider are
        // read directly. Because it is assigned last, every field it depends on is already set
        // when this line runs.
        this.loginModePresenterProvider =
            DefaultFtueServiceMetroFactory(2).also {
                it.analyticsService = appGraphImpl.defaultOAuthActionFlowProvider
                it.permissionStateProvider = appGraphImpl.rustMatrixAuthenticationServiceProvider
                // Passes localNetworkPermissionGateProvider in, which ties this presenter to
                // factoryProvider through that gate.
                it.sessionCoroutineScope = localNetworkPermissionGateProvider
                it.lockScreenService = appGraphImpl.accountProviderDataSourceProvider
                // Passes saveAccountProviderToHistoryProvider in, which also ties this presenter
                // to defaultAppPreferencesStoreProvider.
                it.sessionVerificationService = saveAccountProviderToHistoryProvider
                it.sessionPreferencesStore = appGraphImpl.providesAppCoroutineScopeProvider
            }
    }

    // Assisted node factories of this graph, keyed by node class.
    override fun nodeFactories(): Map<KClass<*>, Any> =
        buildMap(32) {
            // Every call builds a new map and a new object tree for each entry, and nothing is
            // cached between calls. The only shared pieces are the stored fields and the parent's
            // providers. Each value is an InstanceFactory that is invoked at once, so the map
            // holds the assisted factory itself rather than a provider of it. The capacity 32
            // matches the 32 put calls; adding an entry only grows the map past that hint. A
            // repeated key would replace the earlier value.
            put(
                key = SignedOutNode::class,
                value =
                    InstanceFactory(
                        ShareNodeAssistedFactoryImpl(9).also {
                            // The delegate tree is built inside out: the presenter factory, then
                            // the node factory, then this assisted factory. The outer object is
                            // only complete after every nested also block has run.
                            it.delegateFactory =
                                SignedOutNodeMetroFactory().also {
                                    it.presenterFactory =
                                        InstanceFactory(
                                            SignedOutPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    NotLoggedInFlowNodeMetroFactory().also {
                                                        // The NotLoggedInFlowNodeMetroFactory here is a new
                                                        // instance, separate from the one built for the
                                                        // NotLoggedInFlowNode entry further down.
                                                        it.imageLoaderHolder = appGraphImpl.databaseSessionStoreProvider
                                                        it.analyticsColdStartWatcher = appGraphImpl.providesBuildMetaProvider
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // AboutNodeAssistedFactoryImpl(4) is created without any dependency from this graph or
            // the parent, so RootNode's factory needs nothing wired.
            put(
                key = RootNode::class,
                value = InstanceFactory(AboutNodeAssistedFactoryImpl(4)).invoke(),
            )
            // This entry has the largest dependency tree in the map. It passes parent providers
            // and five fields of this class into a single create call.
            put(
                key = RootFlowNode::class,
                value =
                    InstanceFactory(
                        RootFlowNodeAssistedFactoryImpl(0).also {
                            // The create arguments are positional with no names. Swapping any two
                            // of them changes which dependency lands in which slot, and the
                            // compiler does not catch that when the types happen to match.
                            it.delegateFactory =
                                create(
                                    appGraphImpl.databaseSessionStoreProvider,
                                    defaultAccountProviderAccessControlProvider,
                                    RootPresenterMetroFactory(1).also {
                                        it.appErrorStateService = appGraphImpl.databaseSessionStoreProvider
                                        it.analyticsService = appGraphImpl.defaultCacheServiceProvider
                                        it.sdkMetadata = appGraphImpl.matrixSessionCacheProvider
                                        it.crashDetectionPresenter = appGraphImpl.defaultImageLoaderHolderProvider
                                        it.rageshakeDetectionPresenter = appGraphImpl.defaultSessionPreferencesStoreFactoryProvider
                                    },
                                    appGraphImpl.matrixSessionCacheProvider,
                                    RootPresenterMetroFactory(0).also {
                                        it.crashDetectionPresenter =
                                            IntentResolverMetroFactory(15).also {
                                                it.oAuthIntentResolver = appGraphImpl.providesBuildMetaProvider
                                                it.permalinkParser = preferencesCrashDataStoreProvider
                                                it.shareIntentHandler = defaultRageshakeFeatureAvailabilityProvider
                                            }
                                        it.rageshakeDetectionPresenter =
                                            IntentResolverMetroFactory(16).also {
                                                it.oAuthIntentResolver = appGraphImpl.defaultScreenshotHolderProvider
                                                it.permalinkParser = appGraphImpl.defaultRageShakeProvider
                                                it.shareIntentHandler = defaultRageshakePreferencesPresenterProvider
                                            }
                                        it.appErrorStateService = appGraphImpl.defaultAppErrorStateServiceProvider
                                        it.analyticsService = appGraphImpl.noopAnalyticsServiceProvider
                                        // Uses the shared RustSdkMetadataMetroFactory.INSTANCE
                                        // rather than a parent provider, so every RootFlowNode
                                        // factory built here receives the same object.
                                        it.sdkMetadata = RustSdkMetadataMetroFactory.INSTANCE
                                    },
                                    IntentResolverMetroFactory(0).also {
                                        // A four-level chain ending in
                                        // ProvidesResourcesMetroFactory over the app context. None
                                        // of its levels is stored anywhere, so each
                                        // nodeFactories() call builds the whole chain anew.
                                        it.oAuthIntentResolver =
                                            DefaultTestPushMetroFactory(21).also {
                                                it.pushGatewayNotifyRequest =
                                                    DefaultTestPushMetroFactory(22).also {
                                                        it.pushGatewayNotifyRequest =
                                                            DefaultOAuthRedirectUrlProviderMetroFactory(0).also {
                                                                it.stringProvider =
                                                                    DefaultTestPushMetroFactory(25).also {
                                                                        it.pushGatewayNotifyRequest =
                                                                            AppBindingContainer.ProvidesResourcesMetroFactory(
                                                                                InstanceFactory(appGraphImpl.contextInstance),
                                                                            )
                                                                    }
                                                            }
                                                    }
                                            }
                                        // DefaultPermalinkParserMetroFactory(0) is created without
                                        // properties, so it takes no input from either graph.
                                        it.permalinkParser = DefaultPermalinkParserMetroFactory(0)
                                        it.shareIntentHandler =
                                            DefaultKnockRoomMetroFactory(24).also {
                                                it.client = InstanceFactory(appGraphImpl.contextInstance)
                                            }
                                    },
                                    appGraphImpl.defaultOAuthActionFlowProvider,
                                    appGraphImpl.defaultFeatureFlagServiceProvider,
                                    SendQueuesMetroFactory(1).also {
                                        // Both properties of this SendQueuesMetroFactory(1)
                                        // resolve to defaultAnnouncementStoreProvider: the first
                                        // directly, the second through the
                                        // DefaultTestPushMetroFactory(1) below. Both paths
                                        // therefore share one object.
                                        it.matrixClient = defaultAnnouncementStoreProvider
                                        it.syncService =
                                            DefaultTestPushMetroFactory(1).also {
                                                it.pushGatewayNotifyRequest = defaultAnnouncementStoreProvider
                                            }
                                    },
                                    appGraphImpl.noopAnalyticsServiceProvider,
                                    noopAnalyticsColdStartWatcherProvider,
                                    appGraphImpl.providesAppCoroutineScopeProvider,
                                )
                        },
                    ).invoke(),
            )
            // This is the only node entry that reads defaultQrCodeLoginManagerProvider. Scanning
            // gets the same manager instance that qrCodeLoginManager() returns.
            put(
                key = QrCodeScanNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(18).also {
                            it.delegateFactory =
                                MemoryCacheService(0).also {
                                    it.imageLoader =
                                        DefaultLogoutUseCaseMetroFactory(6).also {
                                            // Passes the DoubleCheck itself, not an instance. The
                                            // manager is only created when this chain invokes it,
                                            // or when qrCodeLoginManager() is called, whichever
                                            // happens first.
                                            it.sessionStore = defaultQrCodeLoginManagerProvider
                                            it.matrixClientProvider = appGraphImpl.providesCoroutineDispatchersProvider
                                        }
                                }
                        },
                    ).invoke(),
            )
            // The file viewer tree reads androidFileSizeFormatterProvider and the shared
            // FileExtensionExtractorWithValidationMetroFactory. The remaining inputs are
            // the context, dispatchers and build meta from the parent.
            put(
                key = FileViewerNode::class,
                value =
                    InstanceFactory(
                        ShareNodeAssistedFactoryImpl(26).also {
                            it.delegateFactory =
                                ShowLocationNodeMetroFactory().also {
                                    it.presenterFactory =
                                        InstanceFactory(
                                            FileViewerPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    ComponentRegistry.Builder(0).also {
                                                        it.interceptors = InstanceFactory(appGraphImpl.contextInstance)
                                                        it.mappers = appGraphImpl.providesCoroutineDispatchersProvider
                                                        it.keyers = androidFileSizeFormatterProvider
                                                        it.lazyFetcherFactories = FileExtensionExtractorWithValidationMetroFactory
                                                        it.lazyDecoderFactories =
                                                            MatrixSessionCacheMetroFactory(11).also {
                                                                it.syncOrchestratorFactory = InstanceFactory(appGraphImpl.contextInstance)
                                                                it.authenticationService = appGraphImpl.providesCoroutineDispatchersProvider
                                                                it.analyticsService = appGraphImpl.providesBuildMetaProvider
                                                            }
                                                    }
                                            },
                                        )
                                    // Uses the shared DefaultTextFileViewerMetroFactory,
                                    // so every FileViewerNode factory built here holds the same
                                    // viewer factory object.
                                    it.analyticsService = DefaultTextFileViewerMetroFactory
                                }
                        },
                    ).invoke(),
            )
            // Reads factoryProvider through a DefaultOnSharedDataMetroFactory(7). This entry
            // therefore shares the prebuilt permissions presenter factory with
            // NotificationsOptInNode and the local network gate.
            put(
                key = QrCodeIntroNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(17).also {
                            it.delegateFactory =
                                AtomicInt(0).also {
                                    it.delegate =
                                        DefaultOnSharedDataMetroFactory(7).also {
                                            it.buildMeta = appGraphImpl.providesBuildMetaProvider
                                            it.context = factoryProvider
                                        }
                                }
                        },
                    ).invoke(),
            )
            // The LoginPasswordNode tree reads saveAccountProviderToHistoryProvider together with
            // three parent providers. It shares that history provider with
            // loginModePresenterProvider and the RegisterNode entry.
            put(
                key = LoginPasswordNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(14).also {
                            it.delegateFactory =
                                RoomSelectPresenterMetroFactory().also {
                                    it.dataSourceFactory =
                                        InstanceFactory(
                                            LoginPasswordPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    ImageLoader.Builder().also {
                                                        it.application = appGraphImpl.rustMatrixAuthenticationServiceProvider
                                                        it.defaults = appGraphImpl.accountProviderDataSourceProvider
                                                        it.componentRegistry = saveAccountProviderToHistoryProvider
                                                        it.extras = appGraphImpl.providesAppCoroutineScopeProvider
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // Reads the parent's defaultBugReporterProvider twice, once as the nested error
            // factory's notificationCleaner and once as input. Both slots receive the same
            // provider reference.
            put(
                key = BugReportNode::class,
                value =
                    InstanceFactory(
                        LabsNodeAssistedFactoryImpl(12).also {
                            it.delegateFactory =
                                Pair(
                                    DefaultAcceptInviteMetroFactory(12).also {
                                        it.notificationCleaner = appGraphImpl.defaultBugReporterProvider
                                        it.client = preferencesCrashDataStoreProvider
                                        it.joinRoom = appGraphImpl.defaultScreenshotHolderProvider
                                        it.seenInvitesStore = appGraphImpl.providesAppCoroutineScopeProvider
                                    },
                                    appGraphImpl.defaultBugReporterProvider,
                                )
                        },
                    ).invoke(),
            )
            // Hands the parent graph itself, wrapped in InstanceFactory, to the flow node factory.
            // The QR code login flow can therefore reach any binding of appGraphImpl, not only
            // those listed here.
            put(
                key = QrCodeLoginFlowNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(8).also {
                            it.delegateFactory =
                                ShowLocationNodeMetroFactory().also {
                                    it.presenterFactory = InstanceFactory(appGraphImpl)
                                    it.analyticsService = appGraphImpl.providesCoroutineDispatchersProvider
                                }
                        },
                    ).invoke(),
            )
            // Takes the parent's image loader holder and noopAnalyticsColdStartWatcherProvider.
            // The watcher is the same INSTANCE that the RootFlowNode entry receives.
            put(
                key = NotLoggedInFlowNode::class,
                value =
                    InstanceFactory(
                        RootFlowNodeAssistedFactoryImpl(3).also {
                            it.delegateFactory =
                                NotLoggedInFlowNodeMetroFactory().also {
                                    it.imageLoaderHolder = appGraphImpl.defaultImageLoaderHolderProvider
                                    it.analyticsColdStartWatcher = noopAnalyticsColdStartWatcherProvider
                                }
                        },
                    ).invoke(),
            )
            // ViewFolderFlowNodeAssistedFactoryImpl is created with no constructor arguments and
            // no properties, so it needs no wiring from either graph.
            put(
                key = ViewFolderFlowNode::class,
                value = InstanceFactory(ViewFolderFlowNodeAssistedFactoryImpl()).invoke(),
            )
            // Wires the parent's defaultElementClassicConnectionProvider and
            // databaseSessionStoreProvider, and no field of this class.
            put(
                key = ClassicFlowNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(10).also {
                            it.delegateFactory =
                                AtomicInt(0).also {
                                    it.delegate =
                                        DefaultLogoutUseCaseMetroFactory(5).also {
                                            it.sessionStore = appGraphImpl.defaultElementClassicConnectionProvider
                                            it.matrixClientProvider = appGraphImpl.databaseSessionStoreProvider
                                        }
                                }
                        },
                    ).invoke(),
            )
            // Reads five fields of this class: loginModePresenterProvider,
            // defaultAccountProviderAccessControlProvider, localNetworkPermissionGateProvider,
            // defaultAppPreferencesStoreProvider and defaultEnterpriseServiceProvider. This makes
            // it the entry most tied to the init order.
            put(
                key = ConfirmAccountProviderNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(13).also {
                            it.delegateFactory =
                                ReportRoomNodeMetroFactory().also {
                                    it.presenterFactory =
                                        InstanceFactory(
                                            ConfirmAccountProviderPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    ComponentRegistry.Builder(0).also {
                                                        it.interceptors = appGraphImpl.accountProviderDataSourceProvider
                                                        it.mappers = loginModePresenterProvider
                                                        it.keyers =
                                                            DefaultAcceptInviteMetroFactory(5).also {
                                                                it.notificationCleaner = appGraphImpl.rustMatrixAuthenticationServiceProvider
                                                                it.client = appGraphImpl.accountProviderDataSourceProvider
                                                                it.joinRoom = defaultAccountProviderAccessControlProvider
                                                                it.seenInvitesStore = localNetworkPermissionGateProvider
                                                            }
                                                        it.lazyFetcherFactories = defaultAppPreferencesStoreProvider
                                                        it.lazyDecoderFactories = defaultEnterpriseServiceProvider
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // BugReportFlowNodeAssistedFactoryImpl is created without arguments or properties.
            put(
                key = BugReportFlowNode::class,
                value = InstanceFactory(BugReportFlowNodeAssistedFactoryImpl()).invoke(),
            )
            // DependenciesFlowNodeAssistedFactoryImpl is created without arguments or properties.
            put(
                key = DependenciesFlowNode::class,
                value = InstanceFactory(DependenciesFlowNodeAssistedFactoryImpl()).invoke(),
            )
            // Needs only the parent's providesBuildMetaProvider, reached through an inline
            // DateFormattersMetroFactory(10).
            put(
                key = MissingKeyBackupNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(12).also {
                            it.delegateFactory =
                                Pool().also {
                                    it.pool =
                                        DateFormattersMetroFactory(10).also {
                                            it.localeChangeObserver = appGraphImpl.providesBuildMetaProvider
                                        }
                                }
                        },
                    ).invoke(),
            )
            // The OnBoardingNode tree reads four fields of this class:
            // defaultEnterpriseServiceProvider, defaultAccountProviderAccessControlProvider,
            // defaultRageshakeFeatureAvailabilityProvider and loginModePresenterProvider. It also
            // reads three parent providers and the context.
            put(
                key = OnBoardingNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(15).also {
                            it.delegateFactory =
                                SignedOutNodeMetroFactory().also {
                                    it.presenterFactory =
                                        InstanceFactory(
                                            OnBoardingPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    AnnotationManager().also {
                                                        it.mapView = appGraphImpl.providesBuildMetaProvider
                                                        it.iconManager = defaultEnterpriseServiceProvider
                                                        it.infoWindowManager = defaultAccountProviderAccessControlProvider
                                                        it.annotationsArray = defaultRageshakeFeatureAvailabilityProvider
                                                        it.selectedMarkers = loginModePresenterProvider
                                                        // The DefaultKnockRoomMetroFactory(10) receives only
                                                        // the context. It is separate from the
                                                        // DefaultKnockRoomMetroFactory(24) built in the
                                                        // RootFlowNode entry.
                                                        it.maplibreMap =
                                                            DefaultKnockRoomMetroFactory(10).also {
                                                                it.client = InstanceFactory(appGraphImpl.contextInstance)
                                                            }
                                                        it.shapeAnnotations = appGraphImpl.databaseSessionStoreProvider
                                                        it.markers = appGraphImpl.accountProviderDataSourceProvider
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // The ViewFileNode tree uses the parent's dispatchers, build meta and context three
            // times over. Each use gets its own wrapper or factory object.
            put(
                key = ViewFileNode::class,
                value =
                    InstanceFactory(
                        ShareNodeAssistedFactoryImpl(23).also {
                            it.delegateFactory =
                                ReportRoomNodeMetroFactory().also {
                                    it.presenterFactory =
                                        InstanceFactory(
                                            ViewFilePresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    DefaultPusherSubscriber().also {
                                                        it.buildMeta =
                                                            DateFormattersMetroFactory(19).also {
                                                                it.localeChangeObserver = appGraphImpl.providesCoroutineDispatchersProvider
                                                            }
                                                        it.pushClientSecret =
                                                            MatrixSessionCacheMetroFactory(9).also {
                                                                it.syncOrchestratorFactory = InstanceFactory(appGraphImpl.contextInstance)
                                                                it.authenticationService = appGraphImpl.providesCoroutineDispatchersProvider
                                                                it.analyticsService = appGraphImpl.providesBuildMetaProvider
                                                            }
                                                        it.userPushStoreFactory =
                                                            DefaultOnSharedDataMetroFactory(13).also {
                                                                it.context = InstanceFactory(appGraphImpl.contextInstance)
                                                                it.buildMeta = appGraphImpl.providesCoroutineDispatchersProvider
                                                            }
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // Reaches the context and dispatchers through a DefaultOnSharedDataMetroFactory(4)
            // nested in DefaultTestPushMetroFactory(4). It uses no field of this class.
            put(
                key = DependencyLicensesListNode::class,
                value =
                    InstanceFactory(
                        RootFlowNodeAssistedFactoryImpl(20).also {
                            it.delegateFactory =
                                Pool().also {
                                    it.pool =
                                        DefaultTestPushMetroFactory(4).also {
                                            it.pushGatewayNotifyRequest =
                                                DefaultOnSharedDataMetroFactory(4).also {
                                                    it.context = InstanceFactory(appGraphImpl.contextInstance)
                                                    it.buildMeta = appGraphImpl.providesCoroutineDispatchersProvider
                                                }
                                        }
                                }
                        },
                    ).invoke(),
            )
            // Reads loginModePresenterProvider together with the parent's classic connection,
            // account provider data source and build meta providers.
            put(
                key = LoginWithClassicNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(11).also {
                            it.delegateFactory =
                                SignedOutNodeMetroFactory().also {
                                    it.presenterFactory =
                                        InstanceFactory(
                                            LoginWithClassicPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    ImageLoader.Builder().also {
                                                        it.application = loginModePresenterProvider
                                                        it.defaults = appGraphImpl.defaultElementClassicConnectionProvider
                                                        it.componentRegistry = appGraphImpl.accountProviderDataSourceProvider
                                                        it.extras = appGraphImpl.providesBuildMetaProvider
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // Needs only the parent's databaseSessionStoreProvider, reached through an inline
            // DateFormattersMetroFactory(20).
            put(
                key = AccountSelectNode::class,
                value =
                    InstanceFactory(
                        ShareNodeAssistedFactoryImpl(25).also {
                            it.delegateFactory =
                                Cleaner().also {
                                    it.safelist =
                                        DateFormattersMetroFactory(20).also {
                                            it.localeChangeObserver = appGraphImpl.databaseSessionStoreProvider
                                        }
                                }
                        },
                    ).invoke(),
            )
            // Wires only the parent's build meta and noopAnalyticsServiceProvider, with no field
            // of this class.
            put(
                key = AnalyticsOptInNode::class,
                value =
                    InstanceFactory(
                        RootFlowNodeAssistedFactoryImpl(8).also {
                            it.delegateFactory =
                                Pool().also {
                                    it.pool =
                                        DefaultLogoutUseCaseMetroFactory(1).also {
                                            it.sessionStore = appGraphImpl.providesBuildMetaProvider
                                            it.matrixClientProvider = appGraphImpl.noopAnalyticsServiceProvider
                                        }
                                }
                        },
                    ).invoke(),
            )
            // Reads factoryProvider and defaultBuildVersionSdkIntProvider from this graph, plus
            // the parent's coroutine scope and permission state providers.
            put(
                key = NotificationsOptInNode::class,
                value =
                    InstanceFactory(
                        RootFlowNodeAssistedFactoryImpl(13).also {
                            it.delegateFactory =
                                ReportRoomNodeMetroFactory().also {
                                    it.presenterFactory =
                                        InstanceFactory(
                                            NotificationsOptInPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    ImageLoader.Builder().also {
                                                        it.application = factoryProvider
                                                        it.defaults = appGraphImpl.providesAppCoroutineScopeProvider
                                                        it.componentRegistry = appGraphImpl.defaultPermissionStateProvider
                                                        it.extras = defaultBuildVersionSdkIntProvider
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // A SendQueuesMetroFactory(9) over defaultEnterpriseServiceProvider and
            // loginModePresenterProvider. It shares both with the ConfirmAccountProviderNode
            // entry.
            put(
                key = ChooseAccountProviderNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(9).also {
                            it.delegateFactory =
                                Pool().also {
                                    it.pool =
                                        SendQueuesMetroFactory(9).also {
                                            it.matrixClient = defaultEnterpriseServiceProvider
                                            it.syncService = loginModePresenterProvider
                                        }
                                }
                        },
                    ).invoke(),
            )
            // AboutNodeAssistedFactoryImpl(5) is created with no dependency wired. It is a
            // separate instance from the ones used for RootNode and DependenciesDetailsNode.
            put(
                key = QrCodeConfirmationNode::class,
                value = InstanceFactory(AboutNodeAssistedFactoryImpl(5)).invoke(),
            )
            // Needs only the parent's providesBuildMetaProvider.
            put(
                key = QrCodeErrorNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(16).also {
                            it.delegateFactory =
                                StartChatFlowNodeMetroFactory().also {
                                    it.createRoomEntryPoint = appGraphImpl.providesBuildMetaProvider
                                }
                        },
                    ).invoke(),
            )
            // Reads defaultRageshakePreferencesPresenterProvider and
            // defaultAppPreferencesStoreProvider from this graph, and uses the shared
            // NoopExtraDeveloperOptionsRendererMetroFactory.
            put(
                key = AppDeveloperSettingsNode::class,
                value =
                    InstanceFactory(
                        LabsNodeAssistedFactoryImpl(7).also {
                            it.delegateFactory =
                                InterleavingBuffer().also {
                                    it.interleavedBuffer =
                                        DefaultAcceptInviteMetroFactory(10).also {
                                            it.notificationCleaner = appGraphImpl.defaultFeatureFlagServiceProvider
                                            it.client = defaultRageshakePreferencesPresenterProvider
                                            it.joinRoom = defaultAppPreferencesStoreProvider
                                            it.seenInvitesStore = appGraphImpl.providesBuildMetaProvider
                                        }
                                    it.blockBuffers = NoopExtraDeveloperOptionsRendererMetroFactory
                                }
                        },
                    ).invoke(),
            )
            // Like the QrCodeLoginFlowNode entry, this passes the parent graph itself. Here it
            // goes through DefaultSessionGraphFactory.MetroFactory rather than directly to the
            // node factory.
            put(
                key = LoggedInAppScopeFlowNode::class,
                value =
                    InstanceFactory(
                        RootFlowNodeAssistedFactoryImpl(1).also {
                            it.delegateFactory =
                                InterleavingBuffer().also {
                                    it.interleavedBuffer =
                                        DefaultSessionGraphFactory.MetroFactory(InstanceFactory(appGraphImpl))
                                    it.blockBuffers = appGraphImpl.defaultImageLoaderHolderProvider
                                }
                        },
                    ).invoke(),
            )
            // AboutNodeAssistedFactoryImpl(1) is created without any wiring.
            put(
                key = DependenciesDetailsNode::class,
                value = InstanceFactory(AboutNodeAssistedFactoryImpl(1)).invoke(),
            )
            // The RegisterNode tree builds a RegistrationServiceMetroFactory from the parent's
            // no-logging HTTP client and JSON providers. It also shares
            // saveAccountProviderToHistoryProvider with LoginPasswordNode.
            put(
                key = RegisterNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(19).also {
                            it.delegateFactory =
                                RoomSelectPresenterMetroFactory().also {
                                    it.dataSourceFactory =
                                        InstanceFactory(
                                            RegisterPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    ComponentRegistry.Builder(0).also {
                                                        it.interceptors = appGraphImpl.rustMatrixAuthenticationServiceProvider
                                                        it.mappers =
                                                            RegistrationServiceMetroFactory(0).also {
                                                                it.retrofitFactory =
                                                                    SendQueuesMetroFactory(29).also {
                                                                        it.matrixClient =
                                                                            DateFormattersMetroFactory(26).also {
                                                                                it.localeChangeObserver =
                                                                                    appGraphImpl.providesNoHttpLoggingOkHttpClientProvider
                                                                            }
                                                                        it.syncService = appGraphImpl.defaultJsonProvider
                                                                    }
                                                            }
                                                        it.keyers = appGraphImpl.accountProviderDataSourceProvider
                                                        it.lazyFetcherFactories = saveAccountProviderToHistoryProvider
                                                        it.lazyDecoderFactories = appGraphImpl.providesAppCoroutineScopeProvider
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // Reads androidFileSizeFormatterProvider through DefaultFolderExplorerMetroFactory(0).
            // It shares that formatter factory with the FileViewerNode entry.
            put(
                key = ViewFolderNode::class,
                value =
                    InstanceFactory(
                        ShareNodeAssistedFactoryImpl(24).also {
                            it.delegateFactory =
                                RoomSelectPresenterMetroFactory().also {
                                    it.dataSourceFactory =
                                        InstanceFactory(
                                            ViewFolderPresenterFactoryImpl().also {
                                                it.delegateFactory =
                                                    InterleavingBuffer().also {
                                                        it.interleavedBuffer =
                                                            DefaultFolderExplorerMetroFactory(0).also {
                                                                it.fileSizeFormatter = androidFileSizeFormatterProvider
                                                                it.dispatchers = appGraphImpl.providesCoroutineDispatchersProvider
                                                            }
                                                        it.blockBuffers = appGraphImpl.providesBuildMetaProvider
                                                    }
                                            },
                                        )
                                }
                        },
                    ).invoke(),
            )
            // The last entry, bringing the map to the 32 entries its capacity hint names. It uses
            // four parent providers and one shared object.
            put(
                key = LoginFlowNode::class,
                value =
                    InstanceFactory(
                        LogoutNodeAssistedFactoryImpl(7).also {
                            it.delegateFactory =
                                ComponentRegistry.Builder(0).also {
                                    it.interceptors = appGraphImpl.accountProviderDataSourceProvider
                                    it.mappers = appGraphImpl.defaultOAuthActionFlowProvider
                                    it.keyers = appGraphImpl.providesAppCoroutineScopeProvider
                                    it.lazyFetcherFactories = appGraphImpl.defaultElementClassicConnectionProvider
                                    // The backtick-quoted `INSTANCE$1` name is used as written.
                                    // Renaming or replacing it changes which shared object this
                                    // slot receives.
                                    it.lazyDecoderFactories = DefaultCacheServiceMetroFactory.`INSTANCE$1`
                                }
                        },
                    ).invoke(),
            )
        }

    /**
     * Invokes the DoubleCheck. The first call creates the manager, and every later call on this
     * graph object returns that same instance, which is also the one QrCodeScanNode's factory
     * uses.
     */
    override fun qrCodeLoginManager(): DefaultQrCodeLoginManager = defaultQrCodeLoginManagerProvider.invoke()
}
