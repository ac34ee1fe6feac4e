/*
 * Wires the dependency providers of a space flow, a graph created under a room graph, and serves
 * the space screens' node factories and a leave-room presenter from them. The constructor keeps
 * the parent room graph and the space's room list, copies many provider references from the
 * session and room graphs, and builds this scope's own factories by creating MetroFactory objects
 * and setting their input fields to other providers. init4 runs last and builds the timeline,
 * invite, push and user-profile chains. Order matters throughout: a factory may only be given a
 * provider that is already assigned, and each batch of field writes is followed by
 * VarHandle.storeStoreFence before the factory is stored or read further.
 */
package io.element.android.x.di

import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.util.create
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.enterprise.impl.remoteconfig.DefaultCustomMapTilerConfigProvider
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.home.impl.datasource.RoomListDataSource
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter
import io.element.android.features.invite.impl.DefaultAcceptInvite
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
import io.element.android.features.leaveroom.impl.LeaveRoomPresenter
import io.element.android.features.location.impl.DefaultLocationService
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView
import io.element.android.features.logout.impl.direct.DirectLogoutPresenter
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint
import io.element.android.features.messages.impl.attachments.video.VideoCompressionPresetSelector
import io.element.android.features.messages.impl.link.LinkPresenter
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemContentStateFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.ShareNodeAssistedFactory
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.space.impl.leave.LeaveSpacePresenter
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.features.viewfolder.impl.folder.DefaultFolderExplorer
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.datasource.VirtualItemFactory
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import io.element.android.libraries.push.impl.DefaultGetCurrentPushProvider
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.usersearch.impl.MatrixUserRepository
import io.element.android.services.analytics.noop.NoopScreenTracker
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.x.intent.DefaultIntentProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import java.lang.invoke.VarHandle
import kotlin.reflect.KClass
import io.element.android.features.share.impl.DefaultSocket

/**
 * Space flow graph implementation of the room graph.
 * Holds the provider fields that wire up space flow dependencies.
 */
internal class SpaceFlowGraphImpl(
  roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl,
  spaceRoomList: RustSpaceRoomList,
) : SpaceFlowGraph {
  /**
   * Built in init4 from the accept-invite factory and defaultDeclineInviteProvider, and handed by
   * nodeFactories to the SpacePresenter factory. Because the constructor always runs init4, this
   * lateinit field is set before nodeFactories can be called on a finished graph.
   */
  private lateinit var acceptDeclineInvitePresenterProvider: SendQueues.MetroFactory

  /**
   * Holds an InstanceFactory around the TimelineItemsFactory creator built in init4. It is the
   * first argument of the create call that feeds the timeline presenter factory, so it must be
   * assigned before that call.
   */
  private lateinit var creatorProvider: Provider<*>

  /**
   * Assigned the shared DefaultAcceptDeclineInviteView factory object in init4; nodeFactories
   * passes it as the sink of the SpaceNode delegate.
   */
  private lateinit var defaultAcceptDeclineInviteViewProvider:
      DefaultAcceptDeclineInviteView.MetroFactory

  /**
   * Set in init4 from a LoggedInPresenter factory with eleven inputs, among them the seen-invites
   * store. That store's lateinit field has to be assigned before this one is built.
   */
  private lateinit var defaultClearCacheUseCaseProvider: LoggedInPresenter.MetroFactory

  /**
   * Built in init4 from the matrix client, the notification drawer manager and the seen-invites
   * store. It is read as syncService by the combined accept/decline factory.
   */
  private lateinit var defaultDeclineInviteProvider: IntentResolver.MetroFactory

  private lateinit var defaultEmojiPickerRendererProvider: DefaultEmojiPickerRenderer.MetroFactory

  /**
   * Passed to the timeline presenter's create call in init4, right after the send-poll-response
   * provider.
   */
  private lateinit var defaultEndPollActionProvider: DateFormatters.MetroFactory

  /**
   * Built in init4 from the matrix client and the no-op analytics provider. It is read by the
   * accept-invite factory and by the SpacePresenter factory in nodeFactories.
   */
  private lateinit var defaultJoinRoomProvider: DefaultOnSharedData.MetroFactory

  /**
   * Built in init4 from a RoomListFiltersPresenter factory, the app graph's permission state
   * provider and the SDK version provider.
   */
  private lateinit var defaultLocalNetworkPermissionAdvisorProvider: IntentResolver.MetroFactory

  /**
   * Wraps the application context. In init4 it becomes builder.lazyDecoderFactories, so it must be
   * assigned before the ComponentRegistry builder reads it.
   */
  private lateinit var defaultMessageSummaryFormatterProvider: DefaultKnockRoom.MetroFactory

  private lateinit var defaultSendPollResponseActionProvider: DateFormatters.MetroFactory

  /**
   * Built in init4 from the matrix client, no-op analytics and the session enterprise service. It
   * is read as pushClientSecret by the pusher subscriber, so that subscriber must be built after
   * this field is set.
   */
  private lateinit var defaultStartDMActionProvider: MatrixSessionCache.MetroFactory

  /**
   * One event formatter shared by all three TimelineItemContentStateFactory factories in init4. It
   * must be assigned before the first of them reads it.
   */
  private lateinit var defaultTimelineEventFormatterProvider: RootPresenter.MetroFactory

  /**
   * Built in init4 from the application context alone.
   */
  private lateinit var defaultUnifiedPushDistributorProvider: DefaultIntentProvider.MetroFactory

  /**
   * factoryProvider8 and factoryProvider9 are assigned in init4. factoryProvider5 to
   * factoryProvider7, factoryProvider10 and factoryProvider11 are assigned by no part of the class:
   * no line tells what they hold, and nothing reads them. The rest, factoryProvider through
   * factoryProvider4, are val and must each be set exactly once during construction.
   */
  private lateinit var factoryProvider8: Provider<*>

  /**
   * Holds the InstanceFactory around the UserProfilePresenter factory impl. The member
   * user-profile factory reads it as client.
   */
  private lateinit var factoryProvider9: Provider<*>

  private lateinit var internalLeaveRoomRendererProvider: InternalLeaveRoomRenderer.MetroFactory

  /**
   * The provider that leaveRoomPresenter() invokes. It is built in init4 from the matrix client,
   * the coroutine dispatchers and the notification conversation service.
   */
  private lateinit var leaveRoomPresenterProvider: MatrixSessionCache.MetroFactory

  private lateinit var notificationActionIdsProvider: DefaultGetCurrentPushProvider.MetroFactory

  /**
   * The room member details factory of init4. It joins the joined room, the member user-profile
   * factory, the encryption service and the clipboard helper.
   */
  private lateinit var providesRoomMemberDetailsPresenterFactoryProvider:
      DefaultAcceptInvite.MetroFactory

  /**
   * Built in init4 from the matrix client and the app graph's seen-invites store factory. It is
   * read by the clear-cache, decline-invite and accept-invite factories, and by the SpacePresenter
   * factory.
   */
  private lateinit var providesSeenInvitesStoreProvider: DefaultOnSharedData.MetroFactory

  /**
   * Built in init4 as a DefaultAudioFocus factory around the matrix client, with constructor
   * argument 22.
   */
  private lateinit var providesSyncServiceProvider: DefaultAudioFocus.MetroFactory

  /**
   * Built in init4 from the app graph's account provider data source and the app preferences
   * store.
   */
  private lateinit var saveAccountProviderToHistoryProvider:
      DynamicHttpLoggingInterceptor.MetroFactory

  /**
   * The result of the nine-argument create call in init4. It becomes builder.interceptors of the
   * ComponentRegistry builder, so the timeline event chain depends on it.
   */
  private lateinit var timelineItemContentFactoryProvider: HomePresenter.MetroFactory

  private lateinit var videoCompressionPresetSelectorProvider:
      VideoCompressionPresetSelector.MetroFactory

  /**
   * The parent graph. Every reach into the session and app graphs, in init, init4 and
   * nodeFactories, goes through roomGraphImpl.sessionGraphImpl and appGraphImpl.
   */
  private val roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl

  /**
   * Holds the RustSpaceRoomList passed to the constructor. Each nodeFactories call wraps it in two
   * new InstanceFactory objects: one for spaceRoomList and one for source.
   */
  private val spaceRoomListInstanceProvider: RustSpaceRoomList

  /**
   * Built in init from the application context. init4 passes it as sessionCoroutineScope of the
   * timeline video downloads factory.
   */
  private val providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory

  /**
   * Built from the joined room, the session coroutine scope and no-op analytics.
   */
  private val roomMemberModerationPresenterProvider: MatrixSessionCache.MetroFactory

  /**
   * Copied from the session graph; init4 passes it as seenInvitesStore of the room member details
   * factory.
   */
  private val providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory

  private val defaultRoomMemberModerationRendererProvider:
      DefaultRoomMemberModerationRenderer.MetroFactory

  private val providesSessionVerificationServiceProvider: DefaultAudioFocus.MetroFactory

  private val defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory

  private val defaultTextFileViewerProvider: DefaultTextFileViewer.MetroFactory

  private val defaultAudioFocusProvider: DefaultAudioFocus.MetroFactory

  /**
   * Copied from the session graph; it is one of the nine arguments of the timeline content
   * factory's create call.
   */
  private val providesSessionIdProvider: DefaultAudioFocus.MetroFactory

  /**
   * Built here rather than copied: a DefaultAudioFocus factory with argument 30 around the matrix
   * client.
   */
  private val providesMatrixMediaLoaderProvider: DefaultAudioFocus.MetroFactory

  /**
   * Copied from the session graph; it is read as roomListRoomSummaryFactory of the timeline video
   * downloads factory.
   */
  private val providesMediaDownloadsProvider: DefaultAudioFocus.MetroFactory

  /**
   * Copied from the session graph; it becomes shareIntentHandler of the local network permission
   * advisor factory.
   */
  private val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory

  /**
   * Copied from the session graph. It is read by the local media factory, by factory1 in init4 and
   * by the folder explorer factory.
   */
  private val androidFileSizeFormatterProvider: DefaultOnSharedData.MetroFactory

  /**
   * Assigned the shared extractor factory object. It must be set before the local media factory,
   * factory1 and the folder explorer read it.
   */
  private val fileExtensionExtractorWithValidationProvider:
      FileExtensionExtractorWithValidation.MetroFactory

  /**
   * Built from the application context, the file extension extractor and the file size formatter.
   */
  private val androidLocalMediaFactoryProvider: IntentResolver.MetroFactory

  private val localDateTimeProvider: DefaultLogoutUseCase.MetroFactory

  private val defaultDateFormatterDayProvider: SendQueues.MetroFactory

  /**
   * Copied from the session graph. The slash command service, the three content formatters, the
   * event formatter and the content factory's create call all read it.
   */
  private val androidStringProvider: DefaultTestPush.MetroFactory

  /**
   * Copied from the session graph. It is read by the content factory's create call, by
   * builder.keyers and by the VirtualItemFactory factory.
   */
  private val defaultDateFormatterProvider: RootPresenter.MetroFactory

  /**
   * Copied from the session graph. It is fed to the media sender, the recent emojis, the slash
   * commands, the moderation and call-state presenters, the timeline create call and the
   * SpacePresenter factory.
   */
  private val providesSessionCoroutineScopeProvider: DefaultAudioFocus.MetroFactory

  private val androidLocalMediaActionsProvider: MatrixSessionCache.MetroFactory

  private val providesRoomListServiceProvider: DefaultAudioFocus.MetroFactory

  /**
   * Built here as a DefaultAudioFocus factory with argument 32 around the matrix client.
   * nodeFactories hands it to the SpacePresenter factory as spaceService.
   */
  private val providesSpaceServiceProvider: DefaultAudioFocus.MetroFactory

  private val defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory

  private val pinUnlockHelperProvider: DefaultLogoutUseCase.MetroFactory

  private val factoryProvider: InstanceFactory<*>

  private val defaultCustomMapTilerConfigProvider:
      DefaultCustomMapTilerConfigProvider.MetroFactory

  private val androidLocationActionsProvider: DefaultKnockRoom.MetroFactory

  private val factoryProvider2: InstanceFactory<*>

  private val defaultUserLocationStateFactoryProvider:
      DefaultUserLocationStateFactory.MetroFactory

  /**
   * Copied from the session graph. It is read by the pillification helper, by factory1 and as
   * builder.lazyFetcherFactories.
   */
  private val defaultPermalinkParserProvider: DefaultPermalinkParser.MetroFactory

  private val defaultRageshakeFeatureAvailabilityProvider: DefaultTestPush.MetroFactory

  private val preferencesCrashDataStoreProvider: DateFormatters.MetroFactory

  private val defaultRageshakePreferencesPresenterProvider: IntentResolver.MetroFactory

  private val defaultAnnouncementServiceProvider: SendQueues.MetroFactory

  private val defaultAccountProviderAccessControlProvider: DateFormatters.MetroFactory

  private val noopAnalyticsColdStartWatcherProvider: NoopAnalyticsColdStartWatcher.MetroFactory

  private val defaultRoomAliasHelperProvider: DefaultRoomAliasHelper.MetroFactory

  private val providesNotificationSettingsServiceProvider: DefaultAudioFocus.MetroFactory

  private val defaultMarkAsFullyReadProvider: DefaultOnSharedData.MetroFactory

  /**
   * Copied from the session graph. It is the store behind recent emojis, mark-as-fully-read,
   * factory20, the timeline create call and the video downloads factory.
   */
  private val providesSessionPreferencesStoreProvider: IntentResolver.MetroFactory

  private val defaultMediaOptimizationConfigProvider: SendQueues.MetroFactory

  private val defaultTemporaryUriDeleterProvider: DefaultKnockRoom.MetroFactory

  private val androidMediaPreProcessorProvider: DefaultFtueService.MetroFactory

  private val defaultMediaSenderFactoryProvider: IntentResolver.MetroFactory

  private val androidPermissionActionsProvider: DefaultIntentProvider.MetroFactory

  private val factoryProvider3: InstanceFactory<*>

  private val linkPresenterProvider: LinkPresenter.MetroFactory

  /**
   * Wraps a new DefaultEmojiPickerPresenter.Factory.Impl, so each graph instance gets its own.
   * customReactionPresenterProvider reads it as matrixClient.
   */
  private val factoryProvider4: InstanceFactory<*>

  /**
   * Built from the session preferences store, the session coroutine scope and the coroutine
   * dispatchers.
   */
  private val defaultGetRecentEmojisProvider: IntentResolver.MetroFactory

  /**
   * Combines factoryProvider4 and the recent emojis provider; both are assigned just before it.
   */
  private val customReactionPresenterProvider: SendQueues.MetroFactory

  /**
   * Built from the joined room alone, with constructor argument 31.
   */
  private val reactionSummaryPresenterProvider: DefaultKnockRoom.MetroFactory

  private val defaultSessionEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory

  /**
   * Built from the joined room, the session coroutine scope and the feature flag service. It is
   * passed to the timeline create call in init4.
   */
  private val roomCallStatePresenterProvider: MatrixSessionCache.MetroFactory

  /**
   * Built from the session preferences store alone.
   */
  private val defaultAddRecentEmojiProvider: DefaultTestPush.MetroFactory

  private lateinit var factoryProvider5: Provider<*>

  /**
   * Built from the joined room with argument 30. init4 passes it as syncService of factory18.
   */
  private val verifiedUserSendFailureFactoryProvider: DefaultKnockRoom.MetroFactory

  private val defaultAppPreferencesStoreProvider: DefaultLogoutUseCase.MetroFactory

  private lateinit var factoryProvider6: Provider<*>

  private val defaultLocationServiceProvider: DefaultLocationService.MetroFactory

  private val defaultSlashCommandServiceProvider: DefaultFtueService.MetroFactory

  private val defaultPermalinkBuilderProvider: DefaultPermalinkParser.MetroFactory

  private val defaultMentionSpanFormatterProvider: DefaultLogoutUseCase.MetroFactory

  /**
   * Taken from the room graph. It must be set before the pillification helper reads it.
   */
  private val mentionSpanProvider: CommandParser.MetroFactory

  /**
   * Built from the mention span, the permalink parser and the mention span formatter. It is read
   * as sdkMetadata by factory1 in init4.
   */
  private val defaultTextPillificationHelperProvider: IntentResolver.MetroFactory

  private val defaultPickerProvider: DefaultAudioFocus.MetroFactory

  private lateinit var factoryProvider7: Provider<*>

  /**
   * Taken from the room graph, not rebuilt here.
   */
  private val customStickerRendererProvider: DefaultOnSharedData.MetroFactory

  private val providesMediaPreviewServiceProvider: DefaultAudioFocus.MetroFactory

  /**
   * Built from the matrix client with argument 32. init4 passes it as pushGatewayNotifyRequest of
   * factory3.
   */
  private val defaultPollContentStateFactoryProvider: DefaultKnockRoom.MetroFactory

  /**
   * Built with argument 1 and the string provider. It is read as analyticsService by the timeline
   * event formatter.
   */
  private val profileChangeContentFormatterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory

  /**
   * Built from the matrix client and the string provider. It is read as
   * rageshakeDetectionPresenter by the timeline event formatter.
   */
  private val roomMembershipContentFormatterProvider: IgnoredUsersTest.MetroFactory

  /**
   * Built with argument 2 and the string provider. It is read as sdkMetadata by the timeline event
   * formatter.
   */
  private val stateContentFormatterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory

  private val retrofitFactoryProvider: SendQueues.MetroFactory

  private val sharedPreferencesUnifiedPushStoreProvider: DefaultOnSharedData.MetroFactory

  private val defaultPushClientSecretProvider: DefaultTestPush.MetroFactory

  private val defaultUnifiedPushPushConfigProvider: MatrixUserRepository.MetroFactory

  private val noopScreenTrackerProvider: NoopScreenTracker.MetroFactory

  /**
   * Built from the application context and the build meta provider.
   */
  private val defaultElementCallEntryPointProvider: DefaultOnSharedData.MetroFactory

  private val defaultKnockRequestsListEntryPointProvider:
      DefaultKnockRequestsListEntryPoint.MetroFactory

  private val defaultMessagesEntryPointProvider: DefaultMessagesEntryPoint.MetroFactory

  private val defaultReportRoomEntryPointProvider: DefaultReportRoomEntryPoint.MetroFactory

  private val defaultChangeRoomMemberRolesEntyPointProvider:
      DefaultChangeRoomMemberRolesEntyPoint.MetroFactory

  private val defaultRolesAndPermissionsEntryPointProvider:
      DefaultRolesAndPermissionsEntryPoint.MetroFactory

  private val defaultRoomDetailsEditEntryPointProvider:
      DefaultRoomDetailsEditEntryPoint.MetroFactory

  private val defaultSecurityAndPrivacyEntryPointProvider:
      DefaultSecurityAndPrivacyEntryPoint.MetroFactory

  private val defaultOutgoingVerificationEntryPointProvider:
      DefaultOutgoingVerificationEntryPoint.MetroFactory

  private val defaultMediaViewerEntryPointProvider: DefaultMediaViewerEntryPoint.MetroFactory

  private val localNetworkPermissionGateProvider: SendQueues.MetroFactory

  private val loginModePresenterProvider: DefaultFtueService.MetroFactory

  private val matrixUserRepositoryProvider: MatrixUserRepository.MetroFactory

  private lateinit var factoryProvider10: Provider<*>

  private val defaultInvitePeopleRendererProvider: DefaultInvitePeopleRenderer.MetroFactory

  private val noopExtraDeveloperOptionsRendererProvider:
      NoopExtraDeveloperOptionsRenderer.MetroFactory

  private val appDeveloperSettingsPresenterProvider: DefaultAcceptInvite.MetroFactory

  private val defaultRoomLatestEventFormatterProvider: DefaultFtueService.MetroFactory

  private lateinit var factoryProvider11: Provider<*>

  private val defaultPushDataStoreProvider: DefaultAcceptInvite.MetroFactory

  /**
   * This lateinit var and the ones below it are assigned in init from the session graph. Reads
   * after construction cannot throw, but a read placed before their assignment line would.
   */
  private lateinit var directLogoutPresenterProvider: DirectLogoutPresenter.MetroFactory

  private lateinit var defaultIndicatorServiceProvider: DefaultIndicatorService.MetroFactory

  private lateinit var defaultDeclineAndBlockEntryPointProvider:
      DefaultDeclineAndBlockEntryPoint.MetroFactory

  private lateinit var defaultDirectLogoutViewProvider: DefaultDirectLogoutView.MetroFactory

  private lateinit var defaultInviteFriendsUseCaseProvider: DefaultAcceptInvite.MetroFactory

  private lateinit var providesLockScreenConfigProvider:
      LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory

  private lateinit var preferencesLockScreenStoreProvider: DefaultLogoutUseCase.MetroFactory

  private lateinit var defaultForwardEntryPointProvider: DefaultForwardEntryPoint.MetroFactory

  private lateinit var defaultCreatePollEntryPointProvider: DefaultCreatePollEntryPoint.MetroFactory

  private lateinit var defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory

  private lateinit var defaultRoomSelectEntryPointProvider: DefaultRoomSelectEntryPoint.MetroFactory

  private lateinit var defaultSecureBackupEntryPointProvider:
      DefaultSecureBackupEntryPoint.MetroFactory

  private lateinit var defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory

  private lateinit var defaultPreferencesEntryPointProvider: DefaultCacheService.MetroFactory

  // The initializer: the graph keeps its parent room graph and the space's room list, takes the
  // parent graphs' providers under the same names, builds the bindings of its own scope, then runs
  // init4.
  init {
    // The explicit this. is needed because the constructor parameter has the same name as the
    // property. The space room list parameter has a different name, so it needs none.
    this.roomGraphImpl = roomGraphImpl
    spaceRoomListInstanceProvider = spaceRoomList
    // Local handles so the copies below do not repeat the parent chain; init4 has no such locals
    // and spells out the full path each time.
    val sessionGraphImpl = roomGraphImpl.sessionGraphImpl
    val appGraphImpl = sessionGraphImpl.appGraphImpl

    // The session graph's providers, shared rather than rebuilt.
    providesEncryptionServiceProvider = sessionGraphImpl.providesEncryptionServiceProvider
    // Each line copies a reference, so this graph and the session graph hold the same provider
    // object. If the session graph later assigned a new object to one of its fields, this graph
    // would keep the old one.
    providesSessionVerificationServiceProvider = sessionGraphImpl.providesSessionVerificationServiceProvider
    defaultEnterpriseServiceProvider = sessionGraphImpl.defaultEnterpriseServiceProvider
    providesSessionIdProvider = sessionGraphImpl.providesSessionIdProvider
    defaultBuildVersionSdkIntProvider = sessionGraphImpl.defaultBuildVersionSdkIntProvider
    androidFileSizeFormatterProvider = sessionGraphImpl.androidFileSizeFormatterProvider
    localDateTimeProvider = sessionGraphImpl.localDateTimeProvider
    defaultDateFormatterDayProvider = sessionGraphImpl.defaultDateFormatterDayProvider
    androidStringProvider = sessionGraphImpl.androidStringProvider
    defaultDateFormatterProvider = sessionGraphImpl.defaultDateFormatterProvider
    providesSessionCoroutineScopeProvider = sessionGraphImpl.providesSessionCoroutineScopeProvider
    providesRoomListServiceProvider = sessionGraphImpl.providesRoomListServiceProvider
    defaultLockScreenEntryPointProvider = sessionGraphImpl.defaultLockScreenEntryPointProvider
    pinUnlockHelperProvider = sessionGraphImpl.pinUnlockHelperProvider
    // Copied with their InstanceFactory types as they stand in the session graph.
    factoryProvider = sessionGraphImpl.factoryProvider
    factoryProvider2 = sessionGraphImpl.factoryProvider2
    defaultPermalinkParserProvider = sessionGraphImpl.defaultPermalinkParserProvider
    defaultRageshakeFeatureAvailabilityProvider = sessionGraphImpl.defaultRageshakeFeatureAvailabilityProvider
    preferencesCrashDataStoreProvider = sessionGraphImpl.preferencesCrashDataStoreProvider
    defaultRageshakePreferencesPresenterProvider = sessionGraphImpl.defaultRageshakePreferencesPresenterProvider
    defaultAnnouncementServiceProvider = sessionGraphImpl.defaultAnnouncementServiceProvider
    defaultAccountProviderAccessControlProvider = sessionGraphImpl.defaultAccountProviderAccessControlProvider
    noopAnalyticsColdStartWatcherProvider = sessionGraphImpl.noopAnalyticsColdStartWatcherProvider
    defaultRoomAliasHelperProvider = sessionGraphImpl.defaultRoomAliasHelperProvider
    providesNotificationSettingsServiceProvider = sessionGraphImpl.providesNotificationSettingsServiceProvider
    providesSessionPreferencesStoreProvider = sessionGraphImpl.providesSessionPreferencesStoreProvider
    defaultMediaOptimizationConfigProvider = sessionGraphImpl.defaultMediaOptimizationConfigProvider
    defaultTemporaryUriDeleterProvider = sessionGraphImpl.defaultTemporaryUriDeleterProvider
    androidMediaPreProcessorProvider = sessionGraphImpl.androidMediaPreProcessorProvider
    androidPermissionActionsProvider = sessionGraphImpl.androidPermissionActionsProvider
    factoryProvider3 = sessionGraphImpl.factoryProvider3
    defaultSessionEnterpriseServiceProvider = sessionGraphImpl.defaultSessionEnterpriseServiceProvider
    defaultAppPreferencesStoreProvider = sessionGraphImpl.defaultAppPreferencesStoreProvider
    defaultPermalinkBuilderProvider = sessionGraphImpl.defaultPermalinkBuilderProvider
    defaultPickerProvider = sessionGraphImpl.defaultPickerProvider
    providesMediaPreviewServiceProvider = sessionGraphImpl.providesMediaPreviewServiceProvider
    providesMediaDownloadsProvider = sessionGraphImpl.providesMediaDownloadsProvider
    retrofitFactoryProvider = sessionGraphImpl.retrofitFactoryProvider
    sharedPreferencesUnifiedPushStoreProvider = sessionGraphImpl.sharedPreferencesUnifiedPushStoreProvider
    defaultPushClientSecretProvider = sessionGraphImpl.defaultPushClientSecretProvider
    defaultUnifiedPushPushConfigProvider = sessionGraphImpl.defaultUnifiedPushPushConfigProvider
    noopScreenTrackerProvider = sessionGraphImpl.noopScreenTrackerProvider
    defaultOutgoingVerificationEntryPointProvider = sessionGraphImpl.defaultOutgoingVerificationEntryPointProvider
    localNetworkPermissionGateProvider = sessionGraphImpl.localNetworkPermissionGateProvider
    loginModePresenterProvider = sessionGraphImpl.loginModePresenterProvider
    matrixUserRepositoryProvider = sessionGraphImpl.matrixUserRepositoryProvider
    noopExtraDeveloperOptionsRendererProvider = sessionGraphImpl.noopExtraDeveloperOptionsRendererProvider
    appDeveloperSettingsPresenterProvider = sessionGraphImpl.appDeveloperSettingsPresenterProvider
    defaultRoomLatestEventFormatterProvider = sessionGraphImpl.defaultRoomLatestEventFormatterProvider
    defaultPushDataStoreProvider = sessionGraphImpl.defaultPushDataStoreProvider
    // These targets are lateinit var rather than val, but they still receive their values here,
    // before init4 runs.
    directLogoutPresenterProvider = sessionGraphImpl.directLogoutPresenterProvider
    defaultIndicatorServiceProvider = sessionGraphImpl.defaultIndicatorServiceProvider
    defaultDeclineAndBlockEntryPointProvider = sessionGraphImpl.defaultDeclineAndBlockEntryPointProvider
    defaultDirectLogoutViewProvider = sessionGraphImpl.defaultDirectLogoutViewProvider
    defaultInviteFriendsUseCaseProvider = sessionGraphImpl.defaultInviteFriendsUseCaseProvider
    providesLockScreenConfigProvider = sessionGraphImpl.providesLockScreenConfigProvider
    preferencesLockScreenStoreProvider = sessionGraphImpl.preferencesLockScreenStoreProvider
    defaultRoomGraphFactoryProvider = sessionGraphImpl.defaultRoomGraphFactoryProvider
    defaultRoomSelectEntryPointProvider = sessionGraphImpl.defaultRoomSelectEntryPointProvider
    defaultSecureBackupEntryPointProvider = sessionGraphImpl.defaultSecureBackupEntryPointProvider
    defaultCreateRoomEntryPointProvider = sessionGraphImpl.defaultCreateRoomEntryPointProvider
    defaultPreferencesEntryPointProvider = sessionGraphImpl.defaultPreferencesEntryPointProvider

    // Entry points and renderers with no inputs: shared objects.
    defaultRoomMemberModerationRendererProvider = DefaultRoomMemberModerationRenderer.MetroFactory
    defaultTextFileViewerProvider = DefaultTextFileViewer.MetroFactory
    fileExtensionExtractorWithValidationProvider = FileExtensionExtractorWithValidation.MetroFactory
    defaultCustomMapTilerConfigProvider = DefaultCustomMapTilerConfigProvider.MetroFactory
    defaultUserLocationStateFactoryProvider = DefaultUserLocationStateFactory.MetroFactory
    linkPresenterProvider = LinkPresenter.MetroFactory
    defaultLocationServiceProvider = DefaultLocationService.MetroFactory
    defaultKnockRequestsListEntryPointProvider = DefaultKnockRequestsListEntryPoint.MetroFactory
    defaultMessagesEntryPointProvider = DefaultMessagesEntryPoint.MetroFactory
    defaultReportRoomEntryPointProvider = DefaultReportRoomEntryPoint.MetroFactory
    defaultChangeRoomMemberRolesEntyPointProvider = DefaultChangeRoomMemberRolesEntyPoint.MetroFactory
    defaultRolesAndPermissionsEntryPointProvider = DefaultRolesAndPermissionsEntryPoint.MetroFactory
    defaultRoomDetailsEditEntryPointProvider = DefaultRoomDetailsEditEntryPoint.MetroFactory
    defaultSecurityAndPrivacyEntryPointProvider = DefaultSecurityAndPrivacyEntryPoint.MetroFactory
    defaultMediaViewerEntryPointProvider = DefaultMediaViewerEntryPoint.MetroFactory
    defaultInvitePeopleRendererProvider = DefaultInvitePeopleRenderer.MetroFactory
    // Like the lines above, these take the factory objects themselves, not new instances, so every
    // graph shares them.
    defaultForwardEntryPointProvider = DefaultForwardEntryPoint.MetroFactory
    defaultCreatePollEntryPointProvider = DefaultCreatePollEntryPoint.MetroFactory

    // Services that the client hands out, each read through its own wrapper of the client.
    val matrixClientInstance = sessionGraphImpl.matrixClientInstance
    // Each binding gets its own new InstanceFactory around the same matrix client instance. The
    // DefaultAudioFocus factories here differ only in their constructor argument (30 and 32; 29
    // and 22 elsewhere).
    providesMatrixMediaLoaderProvider = DefaultAudioFocus.MetroFactory(30).also { it.context = InstanceFactory(matrixClientInstance) }
    providesSpaceServiceProvider = DefaultAudioFocus.MetroFactory(32).also { it.context = InstanceFactory(matrixClientInstance) }
    // storeStoreFence keeps the stores above from being reordered after the stores that follow. A
    // thread that sees a later field written therefore also sees these factories' input fields
    // set.
    VarHandle.storeStoreFence()

    // Bindings on the application context.
    defaultAudioFocusProvider = DefaultAudioFocus.MetroFactory(29).also { it.context = InstanceFactory(appGraphImpl.contextInstance) }
    providesAppForegroundStateServiceProvider = DefaultIntentProvider.MetroFactory(13).also { it.context = InstanceFactory(appGraphImpl.contextInstance) }
    androidLocationActionsProvider = DefaultKnockRoom.MetroFactory(29).also { it.client = InstanceFactory(appGraphImpl.contextInstance) }
    // Reads fileExtensionExtractorWithValidationProvider and androidFileSizeFormatterProvider, so
    // both must already be assigned above; a val read here before its assignment would not
    // compile.
    androidLocalMediaFactoryProvider = IntentResolver.MetroFactory(30).also {
      it.oAuthIntentResolver = InstanceFactory(appGraphImpl.contextInstance)
      it.permalinkParser = fileExtensionExtractorWithValidationProvider
      it.shareIntentHandler = androidFileSizeFormatterProvider
    }
    // Combines the application context with the app graph's coroutine dispatchers and build meta
    // providers.
    androidLocalMediaActionsProvider = MatrixSessionCache.MetroFactory(12).also {
      it.syncOrchestratorFactory = InstanceFactory(appGraphImpl.contextInstance)
      it.authenticationService = appGraphImpl.providesCoroutineDispatchersProvider
      it.analyticsService = appGraphImpl.providesBuildMetaProvider
    }
    VarHandle.storeStoreFence()

    // Bindings of the room this space flow belongs to.
    val joinedRoomContext = InstanceFactory(roomGraphImpl.joinedRoomInstance)
    roomMemberModerationPresenterProvider = MatrixSessionCache.MetroFactory(13).also {
      it.syncOrchestratorFactory = joinedRoomContext
      it.authenticationService = providesSessionCoroutineScopeProvider
      it.analyticsService = appGraphImpl.noopAnalyticsServiceProvider
    }
    // Combines the matrix client with the session preferences store, which was copied earlier in
    // this block.
    defaultMarkAsFullyReadProvider = DefaultOnSharedData.MetroFactory(23).also {
      it.context = InstanceFactory(matrixClientInstance)
      it.buildMeta = providesSessionPreferencesStoreProvider
    }
    // Same factory class as the moderation presenter, with argument 14 instead of 13, and the
    // feature flag service in place of analytics.
    roomCallStatePresenterProvider = MatrixSessionCache.MetroFactory(14).also {
      it.syncOrchestratorFactory = joinedRoomContext
      it.authenticationService = providesSessionCoroutineScopeProvider
      it.analyticsService = appGraphImpl.defaultFeatureFlagServiceProvider
    }
    // These two DefaultKnockRoom factories take only the joined room and differ in their argument:
    // 30 and 31.
    verifiedUserSendFailureFactoryProvider = DefaultKnockRoom.MetroFactory(30).also { it.client = joinedRoomContext }
    reactionSummaryPresenterProvider = DefaultKnockRoom.MetroFactory(31).also { it.client = joinedRoomContext }
    VarHandle.storeStoreFence()

    // The media sender takes the pre-processor, the optimization config and the session scope.
    defaultMediaSenderFactoryProvider = IntentResolver.MetroFactory(31).also {
      it.oAuthIntentResolver = androidMediaPreProcessorProvider
      it.permalinkParser = defaultMediaOptimizationConfigProvider
      it.shareIntentHandler = providesSessionCoroutineScopeProvider
    }

    // Reactions: the recent emojis are read from and written to the session preferences; the
    // custom reaction presenter joins the emoji picker's presenter factory to the recent emojis.
    factoryProvider4 = InstanceFactory(DefaultEmojiPickerPresenter.Factory.Impl())
    defaultGetRecentEmojisProvider = IntentResolver.MetroFactory(32).also {
      it.oAuthIntentResolver = providesSessionPreferencesStoreProvider
      it.permalinkParser = providesSessionCoroutineScopeProvider
      it.shareIntentHandler = appGraphImpl.providesCoroutineDispatchersProvider
    }
    VarHandle.storeStoreFence()
    customReactionPresenterProvider = SendQueues.MetroFactory(13).also {
      it.matrixClient = factoryProvider4
      it.syncService = defaultGetRecentEmojisProvider
    }
    // Shares the session preferences store with the recent emojis provider above, so emojis
    // written through it are read back from the same store.
    defaultAddRecentEmojiProvider = DefaultTestPush.MetroFactory(17).also {
      it.pushGatewayNotifyRequest = providesSessionPreferencesStoreProvider
    }
    VarHandle.storeStoreFence()

    // Composer: slash commands, mention pills and the HTML they are read from.
    defaultSlashCommandServiceProvider = DefaultFtueService.MetroFactory(6).also {
      it.sessionCoroutineScope = providesSessionCoroutineScopeProvider
      it.analyticsService = appGraphImpl.noopAnalyticsServiceProvider
      it.permissionStateProvider = InstanceFactory(matrixClientInstance)
      it.lockScreenService = joinedRoomContext
      it.sessionVerificationService = appGraphImpl.defaultFeatureFlagServiceProvider
      it.sessionPreferencesStore = androidStringProvider
    }
    // Taken from the room graph rather than rebuilt. Both must precede the pillification helper,
    // which reads them.
    defaultMentionSpanFormatterProvider = roomGraphImpl.defaultMentionSpanFormatterProvider
    mentionSpanProvider = roomGraphImpl.mentionSpanProvider
    defaultTextPillificationHelperProvider = IntentResolver.MetroFactory(33).also {
      it.oAuthIntentResolver = mentionSpanProvider
      it.permalinkParser = defaultPermalinkParserProvider
      it.shareIntentHandler = defaultMentionSpanFormatterProvider
    }
    VarHandle.storeStoreFence()

    // Timeline contents: stickers, polls and the formatters of state, membership and profile
    // events (the same recipes as the session graph's room latest-event formatter).
    customStickerRendererProvider = roomGraphImpl.customStickerRendererProvider
    // Wraps the matrix client directly rather than through the joined room.
    defaultPollContentStateFactoryProvider = DefaultKnockRoom.MetroFactory(32).also { it.client = InstanceFactory(matrixClientInstance) }
    // The profile-change and state formatters are the same factory class with arguments 1 and 2;
    // each needs only the string provider.
    profileChangeContentFormatterProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(1).also {
      it.stringProvider = androidStringProvider
    }
    // The membership formatter also needs the matrix client, on top of the string provider.
    roomMembershipContentFormatterProvider = IgnoredUsersTest.MetroFactory(1).also {
      it.matrixClient = InstanceFactory(matrixClientInstance)
      it.stringProvider = androidStringProvider
    }
    stateContentFormatterProvider = DefaultOAuthRedirectUrlProvider.MetroFactory(2).also {
      it.stringProvider = androidStringProvider
    }
    // Built from the application context and build meta only.
    defaultElementCallEntryPointProvider = DefaultOnSharedData.MetroFactory(25).also {
      it.context = InstanceFactory(appGraphImpl.contextInstance)
      it.buildMeta = appGraphImpl.providesBuildMetaProvider
    }
    VarHandle.storeStoreFence()

    // init4 must come last: it reads vals assigned above. Called any earlier, those fields would
    // still hold the JVM default of null, even though their Kotlin types are non-null.
    init4()
  }

  // Builds the timeline, invite, push and user profile factories of the space flow.
  private fun init4() {
    // The event formatter combines the string provider, build meta and the three content
    // formatters built in init. It is stored in the field only after the fence.
    val factory = RootPresenter.MetroFactory(7)
    factory.crashDetectionPresenter = androidStringProvider
    factory.appErrorStateService = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
    factory.rageshakeDetectionPresenter = roomMembershipContentFormatterProvider
    factory.analyticsService = profileChangeContentFormatterProvider
    factory.sdkMetadata = stateContentFormatterProvider
    VarHandle.storeStoreFence()
    defaultTimelineEventFormatterProvider = factory

    // factory1 stays local. Its only use is as the first argument of the content factory create
    // call below.
    val factory1 = RootPresenter.MetroFactory(3)
    factory1.crashDetectionPresenter = androidFileSizeFormatterProvider
    factory1.appErrorStateService = fileExtensionExtractorWithValidationProvider
    factory1.analyticsService = roomGraphImpl.defaultHtmlConverterProvider
    factory1.rageshakeDetectionPresenter = defaultPermalinkParserProvider
    factory1.sdkMetadata = defaultTextPillificationHelperProvider
    VarHandle.storeStoreFence()

    // Folder explorer factory with argument 1, fed by the file size formatter and the extension
    // extractor.
    val factory2 = DefaultFolderExplorer.MetroFactory(1)
    factory2.fileSizeFormatter = androidFileSizeFormatterProvider
    factory2.dispatchers = fileExtensionExtractorWithValidationProvider
    VarHandle.storeStoreFence()

    // Wraps the poll content state factory. It is the third argument of the create call below.
    val factory3 = DefaultTestPush.MetroFactory(10)
    factory3.pushGatewayNotifyRequest = defaultPollContentStateFactoryProvider
    VarHandle.storeStoreFence()

    // The three content state factories differ only in their argument: 2, 1 and 0. All read
    // defaultTimelineEventFormatterProvider, which was assigned above.
    val factory4 = TimelineItemContentStateFactory.MetroFactory(2)
    factory4.timelineEventFormatter = defaultTimelineEventFormatterProvider
    VarHandle.storeStoreFence()

    val factory5 = TimelineItemContentStateFactory.MetroFactory(1)
    factory5.timelineEventFormatter = defaultTimelineEventFormatterProvider
    VarHandle.storeStoreFence()

    val factory6 = TimelineItemContentStateFactory.MetroFactory(0)
    factory6.timelineEventFormatter = defaultTimelineEventFormatterProvider
    VarHandle.storeStoreFence()

    // create takes its nine arguments by position. Reordering them would hand each input to a
    // different slot.
    timelineItemContentFactoryProvider = create(factory1, factory2, factory3, factory4, factory5,
        factory6, providesSessionIdProvider, defaultDateFormatterProvider, androidStringProvider)

    // A new wrapper over the application context, used only by the message summary formatter.
    val factory7 = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val messageSummaryFormatterFactory = DefaultKnockRoom.MetroFactory(16)
    messageSummaryFormatterFactory.client = factory7
    VarHandle.storeStoreFence()
    defaultMessageSummaryFormatterProvider = messageSummaryFormatterFactory

    val factory9 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    // The ComponentRegistry builder gets five inputs: the content factory, the matrix client, the
    // date formatter, the permalink parser and the message summary formatter. All five must
    // already be assigned.
    val builder = ComponentRegistry.Builder(0)
    builder.interceptors = timelineItemContentFactoryProvider
    builder.mappers = factory9
    builder.keyers = defaultDateFormatterProvider
    builder.lazyFetcherFactories = defaultPermalinkParserProvider
    builder.lazyDecoderFactories = defaultMessageSummaryFormatterProvider
    VarHandle.storeStoreFence()
    // The builder becomes the delegate of the TimelineItemEventFactory creator. factory10 then
    // wraps that creator for the image loader builder below.
    val impl = TimelineItemEventFactory.Creator.Impl()
    impl.delegateFactory = builder
    VarHandle.storeStoreFence()
    val factory10 = InstanceFactory(impl)

    // VirtualItemFactory needs only the date formatter. factory12 wraps it in turn.
    val factory11 = VirtualItemFactory.MetroFactory(1)
    factory11.dateFormatter = defaultDateFormatterProvider
    VarHandle.storeStoreFence()
    val factory12 = DefaultTestPush.MetroFactory(11)
    factory12.pushGatewayNotifyRequest = factory11
    VarHandle.storeStoreFence()

    // The ImageLoader builder combines the event factory creator, the coroutine dispatchers,
    // factory12 and the room graph's timeline item grouper.
    val builder1 = ImageLoader.Builder()
    builder1.application = factory10
    builder1.defaults = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    builder1.componentRegistry = factory12
    builder1.extras = roomGraphImpl.timelineItemGrouperProvider
    VarHandle.storeStoreFence()
    // This creator becomes creatorProvider. That completes the chain: content factory, then event
    // factory creator, then items factory creator.
    val impl1 = TimelineItemsFactory.Creator.Impl()
    impl1.delegateFactory = builder1
    VarHandle.storeStoreFence()
    creatorProvider = InstanceFactory(impl1)

    // endPollActionFactory and sendPollResponseActionFactory share the same localeChangeObserver and differ only in their
    // constructor argument (12 and 13).
    val endPollActionFactory = DateFormatters.MetroFactory(12)
    endPollActionFactory.localeChangeObserver = roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider
    VarHandle.storeStoreFence()
    defaultEndPollActionProvider = endPollActionFactory

    val sendPollResponseActionFactory = DateFormatters.MetroFactory(13)
    sendPollResponseActionFactory.localeChangeObserver = roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider
    VarHandle.storeStoreFence()
    defaultSendPollResponseActionProvider = sendPollResponseActionFactory

    // A separate wrapper over the joined room; factory17 and factory19 below wrap the same
    // instance again.
    val factory15 = InstanceFactory(roomGraphImpl.joinedRoomInstance)

    // Combines the coroutine dispatchers with the room graph's media player provider.
    val factory16 = DefaultLogoutUseCase.MetroFactory(7)
    factory16.sessionStore = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    factory16.matrixClientProvider = roomGraphImpl.defaultMediaPlayerProvider
    VarHandle.storeStoreFence()

    val factory17 = InstanceFactory(roomGraphImpl.joinedRoomInstance)
    // factory18 and factory20 are both SendQueues factories over the joined room. They differ in
    // argument (10 and 14) and in the syncService input: the verified-user send failure factory or
    // the session preferences store.
    val factory18 = SendQueues.MetroFactory(10)
    factory18.matrixClient = factory17
    factory18.syncService = verifiedUserSendFailureFactoryProvider
    VarHandle.storeStoreFence()

    val factory19 = InstanceFactory(roomGraphImpl.joinedRoomInstance)
    val factory20 = SendQueues.MetroFactory(14)
    factory20.matrixClient = factory19
    factory20.syncService = providesSessionPreferencesStoreProvider
    VarHandle.storeStoreFence()

    // This wrapper uses the base room, not the joined room used just above.
    val factory21 = InstanceFactory(roomGraphImpl.baseRoomInstance)
    // Seven inputs, including the app graph's video download gate and network monitor, and the app
    // foreground state provider built in init.
    val timelineVideoDownloadsFactory = RoomListDataSource.MetroFactory(2)
    timelineVideoDownloadsFactory.roomListService = factory21
    timelineVideoDownloadsFactory.roomListRoomSummaryFactory = providesMediaDownloadsProvider
    timelineVideoDownloadsFactory.coroutineDispatchers = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultVideoDownloadGateProvider
    timelineVideoDownloadsFactory.dateTimeObserver = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNetworkMonitorProvider
    timelineVideoDownloadsFactory.analyticsService = providesMediaPreviewServiceProvider
    timelineVideoDownloadsFactory.notificationSettingsService = providesSessionPreferencesStoreProvider
    timelineVideoDownloadsFactory.sessionCoroutineScope = providesAppForegroundStateServiceProvider
    VarHandle.storeStoreFence()

    // Seventeen positional arguments. Each provider here, from creatorProvider to the room graph's
    // timeline protection presenter, must already be assigned, or a null or an exception would
    // reach the factory.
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
        timelineVideoDownloadsFactory,
        roomGraphImpl.timelineProtectionPresenterProvider,
    )
    // The TimelinePresenter factory delegates to the create result. It is published as
    // factoryProvider8 only after the fence.
    val impl2 = TimelinePresenter.Factory.Impl()
    impl2.delegateFactory = factory23
    VarHandle.storeStoreFence()
    factoryProvider8 = InstanceFactory(impl2)

    // The shared renderer object; it takes no inputs.
    defaultEmojiPickerRendererProvider = DefaultEmojiPickerRenderer.MetroFactory

    val factory24 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val syncServiceFactory = DefaultAudioFocus.MetroFactory(22)
    syncServiceFactory.context = factory24
    VarHandle.storeStoreFence()
    providesSyncServiceProvider = syncServiceFactory

    // The filters factory gets no input fields, yet a fence still follows before the advisor reads
    // it.
    val roomListFiltersFactory = RoomListFiltersPresenter.MetroFactory(1)
    VarHandle.storeStoreFence()
    val factory27 = IntentResolver.MetroFactory(28)
    factory27.oAuthIntentResolver = roomListFiltersFactory
    factory27.permalinkParser = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPermissionStateProvider
    factory27.shareIntentHandler = defaultBuildVersionSdkIntProvider
    VarHandle.storeStoreFence()
    defaultLocalNetworkPermissionAdvisorProvider = factory27

    videoCompressionPresetSelectorProvider = VideoCompressionPresetSelector.MetroFactory

    val saveAccountProviderToHistoryFactory = DynamicHttpLoggingInterceptor.MetroFactory(1)
    saveAccountProviderToHistoryFactory.loggingInterceptor = roomGraphImpl.sessionGraphImpl.appGraphImpl.accountProviderDataSourceProvider
    saveAccountProviderToHistoryFactory.appPreferencesStore = defaultAppPreferencesStoreProvider
    VarHandle.storeStoreFence()
    saveAccountProviderToHistoryProvider = saveAccountProviderToHistoryFactory

    // The seen-invites store joins the matrix client with the app graph's store factory.
    val factory29 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val seenInvitesFactory = DefaultOnSharedData.MetroFactory(3)
    seenInvitesFactory.buildMeta = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultSeenInvitesStoreFactoryProvider
    seenInvitesFactory.context = factory29
    VarHandle.storeStoreFence()
    // This must be assigned before clearCacheUseCaseFactory, declineInviteFactory and acceptInviteFactory read it below. Moving it
    // lower makes those reads throw.
    providesSeenInvitesStoreProvider = seenInvitesFactory

    // Separate wrappers over the application context and the matrix client, fed to the first two
    // inputs of the clear-cache factory.
    val factory31 = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    val factory32 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val clearCacheUseCaseFactory = LoggedInPresenter.MetroFactory(1)
    clearCacheUseCaseFactory.matrixClient = factory31
    clearCacheUseCaseFactory.permissionsPresenterFactory = factory32
    clearCacheUseCaseFactory.pushService = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    clearCacheUseCaseFactory.analyticsService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultCacheServiceProvider
    clearCacheUseCaseFactory.buildMeta = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesOkHttpClientProvider
    clearCacheUseCaseFactory.networkMonitor = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultPushServiceProvider
    clearCacheUseCaseFactory.syncService = providesSeenInvitesStoreProvider
    clearCacheUseCaseFactory.featureFlagService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultActiveRoomsHolderProvider
    clearCacheUseCaseFactory.sessionVerificationService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultMediaCacheGuardProvider
    clearCacheUseCaseFactory.encryptionService = roomGraphImpl.sessionGraphImpl.appGraphImpl.databaseCacheStoreProvider
    clearCacheUseCaseFactory.localNetworkPermissionAdvisor = roomGraphImpl.sessionGraphImpl.providesPlaybackPositionEraserProvider
    VarHandle.storeStoreFence()
    defaultClearCacheUseCaseProvider = clearCacheUseCaseFactory

    defaultAcceptDeclineInviteViewProvider = DefaultAcceptDeclineInviteView.MetroFactory

    // Join room needs the matrix client and no-op analytics.
    val factory34 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val joinRoomFactory = DefaultOnSharedData.MetroFactory(15)
    joinRoomFactory.context = factory34
    joinRoomFactory.buildMeta = roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider
    VarHandle.storeStoreFence()
    // This must be assigned before acceptInviteFactory reads it as joinRoom.
    defaultJoinRoomProvider = joinRoomFactory

    // Decline invite reuses the seen-invites store and shares the notification drawer manager with
    // accept invite below.
    val factory36 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val declineInviteFactory = IntentResolver.MetroFactory(3)
    declineInviteFactory.oAuthIntentResolver = factory36
    declineInviteFactory.permalinkParser = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider
    declineInviteFactory.shareIntentHandler = providesSeenInvitesStoreProvider
    VarHandle.storeStoreFence()
    // This must be assigned before acceptDeclineFactory reads it as syncService.
    defaultDeclineInviteProvider = declineInviteFactory

    // Accept invite takes four inputs: the client, join room, the notification drawer manager and
    // the seen-invites store. The last two must already be assigned.
    val factory38 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val acceptInviteFactory = DefaultAcceptInvite.MetroFactory(0)
    acceptInviteFactory.client = factory38
    acceptInviteFactory.joinRoom = defaultJoinRoomProvider
    acceptInviteFactory.notificationCleaner = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationDrawerManagerProvider
    acceptInviteFactory.seenInvitesStore = providesSeenInvitesStoreProvider
    VarHandle.storeStoreFence()
    // acceptInviteFactory and defaultDeclineInviteProvider are combined into one provider here. Both must
    // already be complete before this point.
    val acceptDeclineFactory = SendQueues.MetroFactory(5)
    acceptDeclineFactory.matrixClient = acceptInviteFactory
    acceptDeclineFactory.syncService = defaultDeclineInviteProvider
    VarHandle.storeStoreFence()
    acceptDeclineInvitePresenterProvider = acceptDeclineFactory

    internalLeaveRoomRendererProvider = InternalLeaveRoomRenderer.MetroFactory

    // Start DM combines the matrix client, no-op analytics and the session enterprise service.
    val factory41 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    val startDmActionFactory = MatrixSessionCache.MetroFactory(8)
    startDmActionFactory.syncOrchestratorFactory = factory41
    startDmActionFactory.authenticationService = roomGraphImpl.sessionGraphImpl.appGraphImpl.noopAnalyticsServiceProvider
    startDmActionFactory.analyticsService = defaultSessionEnterpriseServiceProvider
    VarHandle.storeStoreFence()
    defaultStartDMActionProvider = startDmActionFactory

    val factory43 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    // The subscriber is a fresh object used as the delegate of the UserProfilePresenter factory.
    // Its inputs are the matrix client, start DM and the session enterprise service.
    val subscriber = DefaultPusherSubscriber()
    subscriber.buildMeta = factory43
    subscriber.pushClientSecret = defaultStartDMActionProvider
    subscriber.userPushStoreFactory = defaultSessionEnterpriseServiceProvider
    VarHandle.storeStoreFence()
    val impl3 = UserProfilePresenter.Factory.Impl()
    impl3.delegateFactory = subscriber
    VarHandle.storeStoreFence()
    // This must be assigned before memberUserProfilePresenterFactory reads it.
    factoryProvider9 = InstanceFactory(impl3)

    // A separate joined-room wrapper, used as client of the room member details factory.
    val factory44 = InstanceFactory(roomGraphImpl.joinedRoomInstance)
    // Wraps the user-profile factory in a DefaultKnockRoom factory with argument 26.
    val memberUserProfilePresenterFactory = DefaultKnockRoom.MetroFactory(26)
    memberUserProfilePresenterFactory.client = factoryProvider9
    VarHandle.storeStoreFence()
    // roomMemberDetailsPresenterFactory combines the joined room, memberUserProfilePresenterFactory and two providers from outside this method.
    // Its constructor argument is 13, while acceptInviteFactory uses 0.
    val roomMemberDetailsPresenterFactory = DefaultAcceptInvite.MetroFactory(13)
    roomMemberDetailsPresenterFactory.client = factory44
    roomMemberDetailsPresenterFactory.joinRoom = memberUserProfilePresenterFactory
    roomMemberDetailsPresenterFactory.seenInvitesStore = providesEncryptionServiceProvider
    roomMemberDetailsPresenterFactory.notificationCleaner = roomGraphImpl.sessionGraphImpl.appGraphImpl.androidClipboardHelperProvider
    VarHandle.storeStoreFence()
    providesRoomMemberDetailsPresenterFactoryProvider = roomMemberDetailsPresenterFactory

    val factory47 = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
    // Constructor argument 1 sets this apart from the other MatrixSessionCache factories here (8,
    // 12, 13 and 14).
    val leaveRoomPresenterFactory = MatrixSessionCache.MetroFactory(1)
    leaveRoomPresenterFactory.syncOrchestratorFactory = factory47
    leaveRoomPresenterFactory.authenticationService = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesCoroutineDispatchersProvider
    leaveRoomPresenterFactory.analyticsService = roomGraphImpl.sessionGraphImpl.appGraphImpl.defaultNotificationConversationServiceProvider
    VarHandle.storeStoreFence()
    leaveRoomPresenterProvider = leaveRoomPresenterFactory

    val factory49 = InstanceFactory(roomGraphImpl.sessionGraphImpl.appGraphImpl.contextInstance)
    // The unified push distributor factory needs only the application context.
    val unifiedPushFactory = DefaultIntentProvider.MetroFactory(8)
    unifiedPushFactory.context = factory49
    VarHandle.storeStoreFence()
    defaultUnifiedPushDistributorProvider = unifiedPushFactory

    // Built from the build meta provider alone, with argument 2.
    val notificationActionIdsFactory = DefaultGetCurrentPushProvider.MetroFactory(2)
    notificationActionIdsFactory.pushStoreFactory = roomGraphImpl.sessionGraphImpl.appGraphImpl.providesBuildMetaProvider
    VarHandle.storeStoreFence()
    notificationActionIdsProvider = notificationActionIdsFactory
  }

  /**
   * Delegates to the builder below, so each call returns a new map with new factory objects.
   */
  override fun nodeFactories(): Map<KClass<*>, Any> =
      getMapOfKClass_out_Node_ToAssistedNodeFactory___()

  /**
   * Invokes the provider built in init4 and casts the result. If that provider returned anything
   * other than a LeaveRoomPresenter, the cast would throw ClassCastException.
   */
  override fun leaveRoomPresenter(): LeaveRoomPresenter = leaveRoomPresenterProvider() as LeaveRoomPresenter


  /**
   * The assisted factories of the space flow's screens: the space's root screen, leaving the space
   * and the space settings flow. Each call builds new factories around this graph's providers.
   */
  private fun getMapOfKClass_out_Node_ToAssistedNodeFactory___(): Map<KClass<*>, Any> =
      buildMap(3) {
        // Each entry wraps its assisted factory in an InstanceFactory and invokes that wrapper at
        // once. The map's value is the wrapped factory, keyed by the node's KClass.
        put(
          key = SpaceNode::class,
          value =
            InstanceFactory(
              ShareNodeAssistedFactory.Impl(13).also {
                // The delegate chain: ShareNodeAssistedFactory.Impl(13), then DefaultSocket(0),
                // whose socket is the SpacePresenter factory.
                it.delegateFactory =
                  DefaultSocket(0).also {
                    it.socket =
                      SpacePresenter.MetroFactory(0).also {
                        // Eight inputs: the space room list, the base room, the matrix client, the
                        // seen-invites store, join room, the accept/decline presenter, the session
                        // scope and the space service. The lateinit ones among them are set by
                        // init4.
                        it.spaceRoomList = InstanceFactory(spaceRoomListInstanceProvider)
                        it.room = InstanceFactory(roomGraphImpl.baseRoomInstance)
                        it.client = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
                        it.seenInvitesStore = providesSeenInvitesStoreProvider
                        it.joinRoom = defaultJoinRoomProvider
                        it.acceptDeclineInvitePresenter = acceptDeclineInvitePresenterProvider
                        it.sessionCoroutineScope = providesSessionCoroutineScopeProvider
                        it.spaceService = providesSpaceServiceProvider
                      }
                    // Besides the presenter factory, the socket takes the matrix client, the space
                    // room list again and the accept/decline invite view.
                    it.closeBits = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
                    it.source = InstanceFactory(spaceRoomListInstanceProvider)
                    it.sink = defaultAcceptDeclineInviteViewProvider
                  }
              },
            ).invoke(),
        )
        // The leave-space entry uses argument 12. Its delegate takes the matrix client and the
        // joined room, not the base room used for SpaceNode.
        put(
          key = LeaveSpaceNode::class,
          value =
            InstanceFactory(
              ShareNodeAssistedFactory.Impl(12).also {
                it.delegateFactory =
                  DefaultPusherSubscriber().also {
                    it.buildMeta = InstanceFactory(roomGraphImpl.sessionGraphImpl.matrixClientInstance)
                    it.pushClientSecret = InstanceFactory(roomGraphImpl.joinedRoomInstance)
                    // A new LeaveSpacePresenter factory impl is created on every nodeFactories
                    // call.
                    it.userPushStoreFactory = InstanceFactory(LeaveSpacePresenter.Factory.Impl())
                  }
              },
            ).invoke(),
        )
        // The settings flow's factory takes only the three entry point objects assigned in init:
        // security and privacy, roles and permissions, and room details edit.
        put(
          key = SpaceSettingsFlowNode::class,
          value =
            InstanceFactory(
              ShareNodeAssistedFactory.Impl(14).also {
                it.delegateFactory =
                  SpaceSettingsFlowNode.MetroFactory().also {
                    it.securityAndPrivacyEntryPoint = defaultSecurityAndPrivacyEntryPointProvider
                    it.rolesAndPermissionsEntryPoint = defaultRolesAndPermissionsEntryPointProvider
                    it.roomDetailsEditEntryPoint = defaultRoomDetailsEditEntryPointProvider
                  }
              },
            ).invoke(),
        )
      }
}
