package io.element.android.x.di

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.home.impl.datasource.RoomListDataSource
import io.element.android.features.invite.impl.DefaultAcceptInvite
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.linknewdevice.impl.LinkNewDesktopHandler
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.features.location.impl.live.LiveLocationStore
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView
import io.element.android.features.logout.impl.direct.DirectLogoutPresenter
import io.element.android.features.messages.impl.stickers.CustomStickerRepository
import io.element.android.features.messages.impl.stickers.NativeStickerRepository
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.advanced.DefaultMediaPreviewConfigStateStore
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import io.element.android.libraries.playbackposition.api.PlaybackPositionEraser
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionStore
import io.element.android.libraries.preferences.impl.DefaultIntegrationProvisioningService
import io.element.android.libraries.push.impl.DefaultGetCurrentPushProvider
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme
import io.element.android.libraries.usersearch.impl.MatrixUserRepository
import io.element.android.services.analytics.noop.NoopScreenTracker
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.intent.DefaultIntentProvider

// Session-scoped graph; its bindings are assigned once when the graph is created.
internal class SessionGraphImpl : SessionGraph {
    /**
     * Link to the parent application graph. It is internal, so other classes in this module can
     * read it. It must be assigned before anything in this session graph reads it; reading a
     * lateinit property before assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var appGraphImpl: AppGraph.Impl
    /**
     * The session's Matrix client. It is internal, so code in this module can read it directly
     * instead of going through a provider.
     */
    internal lateinit var matrixClientInstance: RustMatrixClient
    /**
     * This is a separate private field with the same type as matrixClientInstance. Assigning one
     * of the two does not set the other, so each needs its own assignment before it is read.
     */
    private lateinit var matrixClientInstanceProvider: RustMatrixClient
    /**
     * Holds a reference typed as this same class. Anything handed this value can reach the
     * internal members below.
     */
    private lateinit var thisGraphInstance: SessionGraphImpl
    /**
     * The declared factory type, not the property name, decides what may be stored here. The same
     * MetroFactory type is reused by several differently named fields in this class.
     */
    private lateinit var providesSyncServiceProvider: DefaultAudioFocus.MetroFactory
    /**
     * Internal Provider fields are exposed to module code. Each call to the provider yields an
     * instance, and this class keeps no cached copy of the result.
     */
    internal lateinit var sendQueuesProvider: Provider<SendQueues>
    private lateinit var providesSessionCoroutineScopeProvider: DefaultAudioFocus.MetroFactory
    private lateinit var providesSessionVerificationServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var providesSessionIdProvider: DefaultAudioFocus.MetroFactory
    private lateinit var providesSessionPreferencesStoreProvider: IntentResolver.MetroFactory
    private lateinit var defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory
    internal lateinit var defaultFtueServiceProvider: Provider<DefaultFtueService>
    private lateinit var localDateTimeProvider: DefaultLogoutUseCase.MetroFactory
    private lateinit var defaultDateFormatterDayProvider: SendQueues.MetroFactory
    private lateinit var androidStringProvider: DefaultTestPush.MetroFactory
    private lateinit var defaultDateFormatterProvider: RootPresenter.MetroFactory
    private lateinit var defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory
    private lateinit var defaultRoomLatestEventFormatterProvider: DefaultFtueService.MetroFactory
    private lateinit var roomListRoomSummaryFactoryProvider: SendQueues.MetroFactory
    private lateinit var providesNotificationSettingsServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var providesRoomListServiceProvider: DefaultAudioFocus.MetroFactory
    /**
     * The room list data source is one of the internal providers. Module code can obtain it
     * without going through the SessionGraph interface.
     */
    internal lateinit var roomListDataSourceProvider: Provider<RoomListDataSource>
    internal lateinit var linkNewDesktopHandlerProvider: Provider<LinkNewDesktopHandler>
    internal lateinit var linkNewMobileHandlerProvider: Provider<LinkNewMobileHandler>
    internal lateinit var liveLocationStoreProvider: Provider<LiveLocationStore>
    private lateinit var defaultSystemClockProvider: DefaultSystemClock.MetroFactory
    internal lateinit var defaultActiveLiveLocationShareManagerProvider: Provider<DefaultActiveLiveLocationShareManager>
    internal lateinit var defaultIntegrationProvisioningServiceProvider: Provider<DefaultIntegrationProvisioningService>
    internal lateinit var customStickerRepositoryProvider: Provider<CustomStickerRepository>
    internal lateinit var nativeStickerRepositoryProvider: Provider<NativeStickerRepository>
    private lateinit var providesMediaPreviewServiceProvider: DefaultAudioFocus.MetroFactory
    internal lateinit var defaultMediaPreviewConfigStateStoreProvider: Provider<DefaultMediaPreviewConfigStateStore>
    internal lateinit var providesPlaybackPositionEraserProvider: Provider<PlaybackPositionEraser>
    internal lateinit var providesPlaybackPositionStoreProvider: Provider<DefaultPlaybackPositionStore>
    internal lateinit var mentionSpanThemeProvider: Provider<MentionSpanTheme>
    private lateinit var providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory
    private lateinit var defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory
    private lateinit var pinUnlockHelperProvider: DefaultLogoutUseCase.MetroFactory
    /**
     * The star projection hides the value type, so reads through this field come back only as
     * Any?. A caller needing a concrete type must cast, and a wrong cast fails only at run time.
     */
    private lateinit var factoryProvider: InstanceFactory<*>
    private lateinit var defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory
    private lateinit var defaultRageshakeFeatureAvailabilityProvider: DefaultTestPush.MetroFactory
    private lateinit var preferencesCrashDataStoreProvider: DateFormatters.MetroFactory
    private lateinit var defaultRageshakePreferencesPresenterProvider: IntentResolver.MetroFactory
    private lateinit var defaultAnnouncementServiceProvider: SendQueues.MetroFactory
    private lateinit var defaultAccountProviderAccessControlProvider: DateFormatters.MetroFactory
    private lateinit var noopAnalyticsColdStartWatcherProvider: NoopAnalyticsColdStartWatcher.MetroFactory
    private lateinit var defaultRoomAliasHelperProvider: DefaultRoomAliasHelper.MetroFactory
    private lateinit var androidPermissionActionsProvider: DefaultIntentProvider.MetroFactory
    /**
     * Same star-projected typing as factoryProvider, so values read here also come back as Any?.
     */
    private lateinit var factoryProvider2: InstanceFactory<*>
    private lateinit var defaultLocalNetworkPermissionAdvisorProvider: IntentResolver.MetroFactory
    private lateinit var androidFileSizeFormatterProvider: DefaultOnSharedData.MetroFactory
    private lateinit var defaultAppPreferencesStoreProvider: DefaultLogoutUseCase.MetroFactory
    private lateinit var saveAccountProviderToHistoryProvider: DynamicHttpLoggingInterceptor.MetroFactory
    private lateinit var providesSeenInvitesStoreProvider: DefaultOnSharedData.MetroFactory
    private lateinit var defaultClearCacheUseCaseProvider: LoggedInPresenter.MetroFactory
    private lateinit var defaultSessionEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory
    private lateinit var defaultPickerProvider: DefaultAudioFocus.MetroFactory
    private lateinit var defaultMediaOptimizationConfigProvider: SendQueues.MetroFactory
    private lateinit var defaultTemporaryUriDeleterProvider: DefaultKnockRoom.MetroFactory
    private lateinit var androidMediaPreProcessorProvider: DefaultFtueService.MetroFactory
    private lateinit var defaultDeclineInviteProvider: IntentResolver.MetroFactory
    private lateinit var defaultStartDMActionProvider: MatrixSessionCache.MetroFactory
    private lateinit var defaultPermalinkBuilderProvider: DefaultPermalinkParser.MetroFactory
    private lateinit var defaultUnifiedPushDistributorProvider: DefaultIntentProvider.MetroFactory
    private lateinit var notificationActionIdsProvider: DefaultGetCurrentPushProvider.MetroFactory
    private lateinit var retrofitFactoryProvider: SendQueues.MetroFactory
    private lateinit var sharedPreferencesUnifiedPushStoreProvider: DefaultOnSharedData.MetroFactory
    private lateinit var defaultPushClientSecretProvider: DefaultTestPush.MetroFactory
    private lateinit var defaultUnifiedPushPushConfigProvider: MatrixUserRepository.MetroFactory
    private lateinit var noopScreenTrackerProvider: NoopScreenTracker.MetroFactory
    private lateinit var localNetworkPermissionGateProvider: SendQueues.MetroFactory
    private lateinit var loginModePresenterProvider: DefaultFtueService.MetroFactory
    private lateinit var noopExtraDeveloperOptionsRendererProvider: NoopExtraDeveloperOptionsRenderer.MetroFactory
    private lateinit var appDeveloperSettingsPresenterProvider: DefaultAcceptInvite.MetroFactory
    private lateinit var defaultOutgoingVerificationEntryPointProvider: DefaultOutgoingVerificationEntryPoint.MetroFactory
    /**
     * Same star-projected typing as factoryProvider, so values read here also come back as Any?.
     */
    private lateinit var factoryProvider3: InstanceFactory<*>
    private lateinit var defaultJoinRoomProvider: DefaultOnSharedData.MetroFactory
    private lateinit var acceptDeclineInvitePresenterProvider: SendQueues.MetroFactory
    private lateinit var defaultPushDataStoreProvider: DefaultAcceptInvite.MetroFactory
    private lateinit var directLogoutPresenterProvider: DirectLogoutPresenter.MetroFactory
    private lateinit var defaultIndicatorServiceProvider: DefaultIndicatorService.MetroFactory
    private lateinit var defaultAcceptDeclineInviteViewProvider: DefaultAcceptDeclineInviteView.MetroFactory
    private lateinit var defaultDeclineAndBlockEntryPointProvider: DefaultDeclineAndBlockEntryPoint.MetroFactory
    private lateinit var defaultDirectLogoutViewProvider: DefaultDirectLogoutView.MetroFactory
    private lateinit var defaultInviteFriendsUseCaseProvider: DefaultAcceptInvite.MetroFactory
    /**
     * This uses the nested factory of a binding container rather than a class-level MetroFactory.
     * Its type therefore differs from the other entry-point fields around it.
     */
    private lateinit var providesLockScreenConfigProvider: LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory
    private lateinit var preferencesLockScreenStoreProvider: DefaultLogoutUseCase.MetroFactory
    private lateinit var matrixUserRepositoryProvider: MatrixUserRepository.MetroFactory
    /**
     * The room graph factory is held as a private factory here. Any room-level graph built from it
     * depends on this session graph's fields already being assigned.
     */
    private lateinit var defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory
    private lateinit var defaultRoomSelectEntryPointProvider: DefaultRoomSelectEntryPoint.MetroFactory
    private lateinit var defaultSecureBackupEntryPointProvider: DefaultSecureBackupEntryPoint.MetroFactory
    private lateinit var defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory
    /**
     * Last of the private factories. Every field in this class is lateinit with no initializer, so
     * none of them holds a value until the graph assigns it after construction.
     */
    private lateinit var defaultPreferencesEntryPointProvider: DefaultCacheService.MetroFactory
}
