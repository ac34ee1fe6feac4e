package io.element.android.x.di

import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.util.create
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.datasource.RoomListDataSource
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter
import io.element.android.features.invite.impl.DefaultAcceptInvite
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.messages.impl.attachments.video.VideoCompressionPresetSelector
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemContentStateFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.features.viewfolder.impl.folder.DefaultFolderExplorer
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.mediaviewer.impl.datasource.VirtualItemFactory
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import io.element.android.libraries.push.impl.DefaultGetCurrentPushProvider
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import java.lang.invoke.VarHandle
import kotlin.collections.builders.MapBuilder

// This file shows part of the class AppGraph.Impl.SessionGraphImpl.RoomGraphImpl.SpaceFlowGraphImpl.
// This part sets up the providers and factories for the space flow and exposes the node factories.
// Members used here but declared elsewhere in the class:
//   private fun getMapOfKClass_out_Node_ToAssistedNodeFactory___(): MapBuilder<*, *>
internal class SpaceFlowGraphImpl(
  private val roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl,
) : SpaceFlowGraph {
  /**
   * Every lateinit field below is assigned only in init4. Any read that happens before init4 has
   * run throws instead of returning null.
   */
  private lateinit var acceptDeclineInvitePresenterProvider: SendQueues.MetroFactory
  private lateinit var creatorProvider: InstanceFactory<*>
  private lateinit var defaultAcceptDeclineInviteViewProvider: DefaultAcceptDeclineInviteView.MetroFactory
  private lateinit var defaultClearCacheUseCaseProvider: LoggedInPresenter.MetroFactory
  private lateinit var defaultDeclineInviteProvider: IntentResolver.MetroFactory
  private lateinit var defaultEmojiPickerRendererProvider: DefaultEmojiPickerRenderer.MetroFactory
  private lateinit var defaultEndPollActionProvider: DateFormatters.MetroFactory
  private lateinit var defaultJoinRoomProvider: DefaultOnSharedData.MetroFactory
  private lateinit var defaultLocalNetworkPermissionAdvisorProvider: IntentResolver.MetroFactory
  private lateinit var defaultMessageSummaryFormatterProvider: DefaultKnockRoom.MetroFactory
  private lateinit var defaultSendPollResponseActionProvider: DateFormatters.MetroFactory
  private lateinit var defaultStartDMActionProvider: MatrixSessionCache.MetroFactory
  private lateinit var defaultTimelineEventFormatterProvider: RootPresenter.MetroFactory
  private lateinit var defaultUnifiedPushDistributorProvider: DefaultIntentProvider.MetroFactory
  private lateinit var factoryProvider8: InstanceFactory<*>
  private lateinit var factoryProvider9: InstanceFactory<*>
  private lateinit var internalLeaveRoomRendererProvider: InternalLeaveRoomRenderer.MetroFactory
  private lateinit var leaveRoomPresenterProvider: MatrixSessionCache.MetroFactory
  private lateinit var notificationActionIdsProvider: DefaultGetCurrentPushProvider.MetroFactory
  private lateinit var providesRoomMemberDetailsPresenterFactoryProvider: DefaultAcceptInvite.MetroFactory
  private lateinit var providesSeenInvitesStoreProvider: DefaultOnSharedData.MetroFactory
  private lateinit var providesSyncServiceProvider: DefaultAudioFocus.MetroFactory
  private lateinit var saveAccountProviderToHistoryProvider: DynamicHttpLoggingInterceptor.MetroFactory
  private lateinit var timelineItemContentFactoryProvider: HomePresenter.MetroFactory
  private lateinit var videoCompressionPresetSelectorProvider: VideoCompressionPresetSelector.MetroFactory

  // Assigned in the initializer held by the other parts of the class.
  private val providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory
  private val providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory
  private val providesSessionIdProvider: DefaultAudioFocus.MetroFactory
  private val providesMediaDownloadsProvider: DefaultAudioFocus.MetroFactory
  private val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory
  private val androidFileSizeFormatterProvider: DefaultOnSharedData.MetroFactory
  private val fileExtensionExtractorWithValidationProvider: FileExtensionExtractorWithValidation.MetroFactory
  private val androidStringProvider: DefaultTestPush.MetroFactory
  private val defaultDateFormatterProvider: RootPresenter.MetroFactory
  private val providesSessionCoroutineScopeProvider: DefaultAudioFocus.MetroFactory
  private val defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory
  private val defaultMarkAsFullyReadProvider: DefaultOnSharedData.MetroFactory
  private val providesSessionPreferencesStoreProvider: IntentResolver.MetroFactory
  private val defaultSessionEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory
  private val roomCallStatePresenterProvider: MatrixSessionCache.MetroFactory
  private val verifiedUserSendFailureFactoryProvider: DefaultKnockRoom.MetroFactory
  private val defaultAppPreferencesStoreProvider: DefaultLogoutUseCase.MetroFactory
  private val defaultTextPillificationHelperProvider: IntentResolver.MetroFactory
  private val providesMediaPreviewServiceProvider: DefaultAudioFocus.MetroFactory
  private val defaultPollContentStateFactoryProvider: DefaultKnockRoom.MetroFactory
  private val profileChangeContentFormatterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
  private val roomMembershipContentFormatterProvider: IgnoredUsersTest.MetroFactory
  private val stateContentFormatterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory

  // Builds the timeline, invite, push and user profile factories of the space flow.
  private fun init4() {
    // Unlike factory1 to factory6, this factory is kept in a field. Other factories depend on it,
    // so it is built first.
    val factory = RootPresenter.MetroFactory(7)
    factory.crashDetectionPresenter = androidStringProvider
    factory.appErrorStateService = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
    factory.rageshakeDetectionPresenter = roomMembershipContentFormatterProvider
    factory.analyticsService = profileChangeContentFormatterProvider
    factory.sdkMetadata = stateContentFormatterProvider
    // The fence keeps the field writes above it ahead of the store that publishes factory into
    // defaultTimelineEventFormatterProvider, so a thread that later reads that field does not get
    // a factory whose fields are still unset. Every fence in this method does the same job for the
    // factory built just before it.
    VarHandle.storeStoreFence()
    // This must be assigned here, before factory4 to factory6 read it. Reading a lateinit field
    // before it is assigned throws UninitializedPropertyAccessException.
    defaultTimelineEventFormatterProvider = factory

    // factory1 to factory6 are stored in no field. They can be reached only through
    // timelineItemContentFactoryProvider, which is built from them at the create call below.
    val factory1 = RootPresenter.MetroFactory(3)
    factory1.crashDetectionPresenter = androidFileSizeFormatterProvider
    factory1.appErrorStateService = fileExtensionExtractorWithValidationProvider
    factory1.analyticsService = roomGraphImpl.defaultHtmlConverterProvider
    factory1.rageshakeDetectionPresenter = defaultPermalinkParserProvider
    factory1.sdkMetadata = defaultTextPillificationHelperProvider
    VarHandle.storeStoreFence()

    val factory2 = DefaultFolderExplorer.MetroFactory(1)
    factory2.fileSizeFormatter = androidFileSizeFormatterProvider
    factory2.dispatchers = fileExtensionExtractorWithValidationProvider
    VarHandle.storeStoreFence()

    val factory3 = DefaultTestPush.MetroFactory(10)
    factory3.pushGatewayNotifyRequest = defaultPollContentStateFactoryProvider
    VarHandle.storeStoreFence()

    // factory4, factory5 and factory6 differ only in their constructor argument (2, 1 and 0). All
    // three share the same timelineEventFormatter, so each one needs a separate instance.
    val factory4 = TimelineItemContentStateFactory.MetroFactory(2)
    factory4.timelineEventFormatter = defaultTimelineEventFormatterProvider
    VarHandle.storeStoreFence()

    val factory5 = TimelineItemContentStateFactory.MetroFactory(1)
    factory5.timelineEventFormatter = defaultTimelineEventFormatterProvider
    VarHandle.storeStoreFence()

    val factory6 = TimelineItemContentStateFactory.MetroFactory(0)
    factory6.timelineEventFormatter = defaultTimelineEventFormatterProvider
    VarHandle.storeStoreFence()

    // create takes its dependencies by position. Swapping two arguments of the same type still
    // compiles but wires the wrong provider. This result must be assigned before the component
    // registry builder reads it.
    timelineItemContentFactoryProvider = create(factory1, factory2, factory3, factory4, factory5,
        factory6, providesSessionIdProvider, defaultDateFormatterProvider, androidStringProvider)

    // InstanceFactory wraps an object that already exists, so every one built here hands out that
    // same object rather than a new one.
    val factory7 = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val factory8 = DefaultKnockRoom.MetroFactory(16)
    factory8.client = factory7
    VarHandle.storeStoreFence()
    // This must be assigned before builder.lazyDecoderFactories reads it a few lines below.
    defaultMessageSummaryFormatterProvider = factory8

    val factory9 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val builder = ComponentRegistry.Builder(0)
    builder.interceptors = timelineItemContentFactoryProvider
    builder.mappers = factory9
    builder.keyers = defaultDateFormatterProvider
    builder.lazyFetcherFactories = defaultPermalinkParserProvider
    builder.lazyDecoderFactories = defaultMessageSummaryFormatterProvider
    VarHandle.storeStoreFence()
    // impl is published only after builder is fully set up and fenced. factory10 then exposes this
    // single impl as ImageLoader.Builder's application.
    val impl = TimelineItemEventFactory.Creator.Impl()
    impl.delegateFactory = builder
    VarHandle.storeStoreFence()
    val factory10 = InstanceFactory(impl)

    val factory11 = VirtualItemFactory.MetroFactory(1)
    factory11.dateFormatter = defaultDateFormatterProvider
    VarHandle.storeStoreFence()
    val factory12 = DefaultTestPush.MetroFactory(11)
    factory12.pushGatewayNotifyRequest = factory11
    VarHandle.storeStoreFence()

    // This builder must be complete before impl1 takes it as its delegate. impl1 then becomes
    // creatorProvider.
    val builder1 = ImageLoader.Builder()
    builder1.application = factory10
    builder1.defaults = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    builder1.componentRegistry = factory12
    builder1.extras = roomGraphImpl.timelineItemGrouperProvider
    VarHandle.storeStoreFence()
    val impl1 = TimelineItemsFactory.Creator.Impl()
    impl1.delegateFactory = builder1
    VarHandle.storeStoreFence()
    // This must be assigned before the create call that builds factory23, which passes
    // creatorProvider as its first argument.
    creatorProvider = InstanceFactory(impl1)

    // factory13 and factory14 share the same localeChangeObserver and differ only in their
    // constructor argument (12 and 13).
    val factory13 = DateFormatters.MetroFactory(12)
    factory13.localeChangeObserver = roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider
    VarHandle.storeStoreFence()
    // This must be assigned before it is passed to create for factory23. The same applies to
    // defaultSendPollResponseActionProvider.
    defaultEndPollActionProvider = factory13

    val factory14 = DateFormatters.MetroFactory(13)
    factory14.localeChangeObserver = roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider
    VarHandle.storeStoreFence()
    defaultSendPollResponseActionProvider = factory14

    val factory15 = InstanceFactory(roomGraphImpl.joinedRoomInstance)

    val factory16 = DefaultLogoutUseCase.MetroFactory(7)
    factory16.sessionStore = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    factory16.matrixClientProvider = roomGraphImpl.defaultMediaPlayerProvider
    VarHandle.storeStoreFence()

    // factory15, factory17 and factory19 each wrap the same joinedRoomInstance. They are separate
    // wrappers, so the same room is shared by every factory that uses them.
    val factory17 = InstanceFactory(roomGraphImpl.joinedRoomInstance)
    val factory18 = SendQueues.MetroFactory(10)
    factory18.matrixClient = factory17
    factory18.syncService = verifiedUserSendFailureFactoryProvider
    VarHandle.storeStoreFence()

    val factory19 = InstanceFactory(roomGraphImpl.joinedRoomInstance)
    val factory20 = SendQueues.MetroFactory(14)
    factory20.matrixClient = factory19
    factory20.syncService = providesSessionPreferencesStoreProvider
    VarHandle.storeStoreFence()

    val factory21 = InstanceFactory(roomGraphImpl.baseRoomInstance)
    val factory22 = RoomListDataSource.MetroFactory(2)
    factory22.roomListService = factory21
    factory22.roomListRoomSummaryFactory = providesMediaDownloadsProvider
    factory22.coroutineDispatchers = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultVideoDownloadGateProvider
    factory22.dateTimeObserver = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNetworkMonitorProvider
    factory22.analyticsService = providesMediaPreviewServiceProvider
    factory22.notificationSettingsService = providesSessionPreferencesStoreProvider
    factory22.sessionCoroutineScope = providesAppForegroundStateServiceProvider
    VarHandle.storeStoreFence()

    // This call takes 17 dependencies, all passed by position. The argument order has to match the
    // parameter order of create exactly.
    val factory23 = create(
        creatorProvider,
        factory15,
        roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider,
        providesSessionCoroutineScopeProvider,
        factory16,
        defaultSendPollResponseActionProvider,
        defaultEndPollActionProvider,
        providesSessionPreferencesStoreProvider,
        factory18,
        factory20,
        roomCallStatePresenterProvider,
        roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultFeatureFlagServiceProvider,
        roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider,
        roomGraphImpl.sessionGraphImpl.defaultActiveLiveLocationShareManagerProvider,
        defaultMarkAsFullyReadProvider,
        factory22,
        roomGraphImpl.timelineProtectionPresenterProvider,
    )
    val impl2 = TimelinePresenter.Factory.Impl()
    impl2.delegateFactory = factory23
    VarHandle.storeStoreFence()
    // The timeline presenter factory is reachable only through factoryProvider8. impl2 is fenced
    // after its delegate is set, so it is complete before it is wrapped.
    factoryProvider8 = InstanceFactory(impl2)

    // There is no constructor call here. The same MetroFactory object is assigned every time, with
    // no per-graph state. The same holds for VideoCompressionPresetSelector,
    // DefaultAcceptDeclineInviteView and InternalLeaveRoomRenderer below.
    defaultEmojiPickerRendererProvider = DefaultEmojiPickerRenderer.MetroFactory

    val factory24 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val factory25 = DefaultAudioFocus.MetroFactory(22)
    factory25.context = factory24
    VarHandle.storeStoreFence()
    providesSyncServiceProvider = factory25

    val factory26 = RoomListFiltersPresenter.MetroFactory(1)
    VarHandle.storeStoreFence()
    val factory27 = IntentResolver.MetroFactory(28)
    factory27.oAuthIntentResolver = factory26
    factory27.permalinkParser = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPermissionStateProvider
    factory27.shareIntentHandler = defaultBuildVersionSdkIntProvider
    VarHandle.storeStoreFence()
    defaultLocalNetworkPermissionAdvisorProvider = factory27

    videoCompressionPresetSelectorProvider = VideoCompressionPresetSelector.MetroFactory

    val factory28 = DynamicHttpLoggingInterceptor.MetroFactory(1)
    factory28.loggingInterceptor = roomGraphImpl.sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider
    factory28.appPreferencesStore = defaultAppPreferencesStoreProvider
    VarHandle.storeStoreFence()
    saveAccountProviderToHistoryProvider = factory28

    val factory29 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val factory30 = DefaultOnSharedData.MetroFactory(3)
    factory30.buildMeta = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultSeenInvitesStoreFactoryProvider
    factory30.context = factory29
    VarHandle.storeStoreFence()
    // This must be assigned before factory33, factory37 and factory39 read it below. Moving it
    // lower makes those reads throw.
    providesSeenInvitesStoreProvider = factory30

    val factory31 = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val factory32 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    // Eleven of this factory's dependencies are shared providers from the enclosing graphs. Only
    // syncService comes from this graph.
    val factory33 = LoggedInPresenter.MetroFactory(1)
    factory33.matrixClient = factory31
    factory33.permissionsPresenterFactory = factory32
    factory33.pushService = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    factory33.analyticsService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultCacheServiceProvider
    factory33.buildMeta = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesOkHttpClientProvider
    factory33.networkMonitor = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPushServiceProvider
    factory33.syncService = providesSeenInvitesStoreProvider
    factory33.featureFlagService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultActiveRoomsHolderProvider
    factory33.sessionVerificationService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultMediaCacheGuardProvider
    factory33.encryptionService = roomGraphImpl.sessionGraphImpl.appGraphImpl.databaseCacheStoreProvider
    factory33.localNetworkPermissionAdvisor = roomGraphImpl.sessionGraphImpl.providesPlaybackPositionEraserProvider
    VarHandle.storeStoreFence()
    defaultClearCacheUseCaseProvider = factory33

    defaultAcceptDeclineInviteViewProvider = DefaultAcceptDeclineInviteView.MetroFactory

    val factory34 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val factory35 = DefaultOnSharedData.MetroFactory(15)
    factory35.context = factory34
    factory35.buildMeta = roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider
    VarHandle.storeStoreFence()
    // This must be assigned before factory39 reads it as joinRoom.
    defaultJoinRoomProvider = factory35

    val factory36 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val factory37 = IntentResolver.MetroFactory(3)
    factory37.oAuthIntentResolver = factory36
    factory37.permalinkParser = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider
    factory37.shareIntentHandler = providesSeenInvitesStoreProvider
    VarHandle.storeStoreFence()
    // This must be assigned before factory40 reads it as syncService.
    defaultDeclineInviteProvider = factory37

    val factory38 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val factory39 = DefaultAcceptInvite.MetroFactory(0)
    factory39.client = factory38
    factory39.joinRoom = defaultJoinRoomProvider
    factory39.notificationCleaner = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider
    factory39.seenInvitesStore = providesSeenInvitesStoreProvider
    VarHandle.storeStoreFence()
    // factory39 and defaultDeclineInviteProvider are combined into one provider here. Both must
    // already be complete before this point.
    val factory40 = SendQueues.MetroFactory(5)
    factory40.matrixClient = factory39
    factory40.syncService = defaultDeclineInviteProvider
    VarHandle.storeStoreFence()
    acceptDeclineInvitePresenterProvider = factory40

    internalLeaveRoomRendererProvider = InternalLeaveRoomRenderer.MetroFactory

    val factory41 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val factory42 = MatrixSessionCache.MetroFactory(8)
    factory42.syncOrchestratorFactory = factory41
    factory42.authenticationService = roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider
    factory42.analyticsService = defaultSessionEnterpriseServiceProvider
    VarHandle.storeStoreFence()
    // This must be assigned before the pusher subscriber below reads it as pushClientSecret.
    defaultStartDMActionProvider = factory42

    val factory43 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    // The subscriber is fully set up and fenced before impl3 takes it as its delegate.
    // factoryProvider9 then exposes impl3.
    val subscriber = DefaultPusherSubscriber()
    subscriber.buildMeta = factory43
    subscriber.pushClientSecret = defaultStartDMActionProvider
    subscriber.userPushStoreFactory = defaultSessionEnterpriseServiceProvider
    VarHandle.storeStoreFence()
    val impl3 = UserProfilePresenter.Factory.Impl()
    impl3.delegateFactory = subscriber
    VarHandle.storeStoreFence()
    // This must be assigned before factory45 reads it.
    factoryProvider9 = InstanceFactory(impl3)

    val factory44 = InstanceFactory(roomGraphImpl.joinedRoomInstance)
    val factory45 = DefaultKnockRoom.MetroFactory(26)
    factory45.client = factoryProvider9
    VarHandle.storeStoreFence()
    // factory46 combines the joined room, factory45 and two providers from outside this method.
    // Its constructor argument is 13, while factory39 uses 0.
    val factory46 = DefaultAcceptInvite.MetroFactory(13)
    factory46.client = factory44
    factory46.joinRoom = factory45
    factory46.seenInvitesStore = providesEncryptionServiceProvider
    factory46.notificationCleaner = roomGraphImpl.sessionGraphImpl.appGraphImpl.androidClipboardHelperProvider
    VarHandle.storeStoreFence()
    providesRoomMemberDetailsPresenterFactoryProvider = factory46

    val factory47 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val factory48 = MatrixSessionCache.MetroFactory(1)
    factory48.syncOrchestratorFactory = factory47
    factory48.authenticationService = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    factory48.analyticsService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationConversationServiceProvider
    VarHandle.storeStoreFence()
    leaveRoomPresenterProvider = factory48

    val factory49 = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    // This wraps the application context, not the Matrix client. Unlike most factories in this
    // method, it is bound to the context.
    val factory50 = DefaultIntentProvider.MetroFactory(8)
    factory50.context = factory49
    VarHandle.storeStoreFence()
    defaultUnifiedPushDistributorProvider = factory50

    val factory51 = DefaultGetCurrentPushProvider.MetroFactory(2)
    factory51.pushStoreFactory = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
    VarHandle.storeStoreFence()
    notificationActionIdsProvider = factory51
  }

  /**
   * This returns whatever the helper builds. The node factories it exposes rely on providers
   * assigned in init4.
   */
  override fun nodeFactories(): MapBuilder<*, *> =
      getMapOfKClass_out_Node_ToAssistedNodeFactory___()
}
