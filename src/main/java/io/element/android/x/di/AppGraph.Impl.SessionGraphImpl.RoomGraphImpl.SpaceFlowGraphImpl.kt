package io.element.android.x.di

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
import io.element.android.features.invite.impl.DefaultAcceptInvite
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleRenderer
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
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
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import io.element.android.libraries.push.impl.DefaultGetCurrentPushProvider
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

/**
 * Space flow graph implementation of the room graph.
 * Holds the provider fields that wire up space flow dependencies.
 */
private class SpaceFlowGraphImpl : SpaceFlowGraph {
  /**
   * Fields declared lateinit are assigned after the graph object exists, not at declaration.
   * Reading one before it has been assigned throws UninitializedPropertyAccessException, so every
   * read must come after the code that sets it.
   */
  private lateinit var acceptDeclineInvitePresenterProvider: SendQueues.MetroFactory

  /**
   * The star projection hides the type of the wrapped instance here, so any use of its value needs
   * a cast where it is read.
   */
  private lateinit var creatorProvider: InstanceFactory<*>

  private lateinit var defaultAcceptDeclineInviteViewProvider:
      DefaultAcceptDeclineInviteView.MetroFactory

  /**
   * What this field yields is fixed by its type, LoggedInPresenter.MetroFactory, not by its name,
   * so trace a dependency by the declared type.
   */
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

  /**
   * factoryProvider8 and factoryProvider9 are the only numbered factory fields declared lateinit.
   * The rest, factoryProvider through factoryProvider11, are val and must each be set exactly once
   * during construction.
   */
  private lateinit var factoryProvider8: InstanceFactory<*>

  private lateinit var factoryProvider9: InstanceFactory<*>

  private lateinit var internalLeaveRoomRendererProvider: InternalLeaveRoomRenderer.MetroFactory

  private lateinit var leaveRoomPresenterProvider: MatrixSessionCache.MetroFactory

  private lateinit var notificationActionIdsProvider: DefaultGetCurrentPushProvider.MetroFactory

  private lateinit var providesRoomMemberDetailsPresenterFactoryProvider:
      DefaultAcceptInvite.MetroFactory

  private lateinit var providesSeenInvitesStoreProvider: DefaultOnSharedData.MetroFactory

  private lateinit var providesSyncServiceProvider: DefaultAudioFocus.MetroFactory

  private lateinit var saveAccountProviderToHistoryProvider:
      DynamicHttpLoggingInterceptor.MetroFactory

  private lateinit var timelineItemContentFactoryProvider: HomePresenter.MetroFactory

  private lateinit var videoCompressionPresetSelectorProvider:
      VideoCompressionPresetSelector.MetroFactory

  /**
   * Holds the enclosing room graph implementation that this space flow graph sits under. As a val
   * it stays the same object for the whole life of this graph.
   */
  private val roomGraphImpl: AppGraph.Impl.SessionGraphImpl.RoomGraphImpl

  /**
   * Holds the RustSpaceRoomList itself rather than a factory. Being a val, it cannot be replaced,
   * so every reader of this field within the graph sees the same list object.
   */
  private val spaceRoomListInstanceProvider: RustSpaceRoomList

  /**
   * From here on the fields are val. Each must be assigned exactly once before construction
   * completes and can never be swapped afterwards, unlike the lateinit groups at the top and
   * bottom of the class.
   */
  private val providesAppForegroundStateServiceProvider: DefaultIntentProvider.MetroFactory

  private val roomMemberModerationPresenterProvider: MatrixSessionCache.MetroFactory

  /**
   * Many fields here share DefaultAudioFocus.MetroFactory as their type. They are still separate
   * fields, so changing the assignment of one leaves the others untouched.
   */
  private val providesEncryptionServiceProvider: DefaultAudioFocus.MetroFactory

  private val defaultRoomMemberModerationRendererProvider:
      DefaultRoomMemberModerationRenderer.MetroFactory

  private val providesSessionVerificationServiceProvider: DefaultAudioFocus.MetroFactory

  private val defaultEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory

  private val defaultTextFileViewerProvider: DefaultTextFileViewer.MetroFactory

  private val defaultAudioFocusProvider: DefaultAudioFocus.MetroFactory

  private val providesSessionIdProvider: DefaultAudioFocus.MetroFactory

  private val providesMatrixMediaLoaderProvider: DefaultAudioFocus.MetroFactory

  private val providesMediaDownloadsProvider: DefaultAudioFocus.MetroFactory

  private val defaultBuildVersionSdkIntProvider: DefaultBuildVersionSdkIntProvider.MetroFactory

  private val androidFileSizeFormatterProvider: DefaultOnSharedData.MetroFactory

  private val fileExtensionExtractorWithValidationProvider:
      FileExtensionExtractorWithValidation.MetroFactory

  private val androidLocalMediaFactoryProvider: IntentResolver.MetroFactory

  private val localDateTimeProvider: DefaultLogoutUseCase.MetroFactory

  private val defaultDateFormatterDayProvider: SendQueues.MetroFactory

  private val androidStringProvider: DefaultTestPush.MetroFactory

  private val defaultDateFormatterProvider: RootPresenter.MetroFactory

  private val providesSessionCoroutineScopeProvider: DefaultAudioFocus.MetroFactory

  private val androidLocalMediaActionsProvider: MatrixSessionCache.MetroFactory

  private val providesRoomListServiceProvider: DefaultAudioFocus.MetroFactory

  private val providesSpaceServiceProvider: DefaultAudioFocus.MetroFactory

  private val defaultLockScreenEntryPointProvider: DefaultLockScreenEntryPoint.MetroFactory

  private val pinUnlockHelperProvider: DefaultLogoutUseCase.MetroFactory

  /**
   * The numbered InstanceFactory fields carry no binding name beyond their number. Their order in
   * this class does not follow the numbers: factoryProvider8 and factoryProvider9 appear near the
   * top, and factoryProvider10 and factoryProvider11 near the end.
   */
  private val factoryProvider: InstanceFactory<*>

  private val defaultCustomMapTilerConfigProvider:
      DefaultCustomMapTilerConfigProvider.MetroFactory

  private val androidLocationActionsProvider: DefaultKnockRoom.MetroFactory

  private val factoryProvider2: InstanceFactory<*>

  private val defaultUserLocationStateFactoryProvider:
      DefaultUserLocationStateFactory.MetroFactory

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

  private val providesSessionPreferencesStoreProvider: IntentResolver.MetroFactory

  private val defaultMediaOptimizationConfigProvider: SendQueues.MetroFactory

  private val defaultTemporaryUriDeleterProvider: DefaultKnockRoom.MetroFactory

  private val androidMediaPreProcessorProvider: DefaultFtueService.MetroFactory

  private val defaultMediaSenderFactoryProvider: IntentResolver.MetroFactory

  private val androidPermissionActionsProvider: DefaultIntentProvider.MetroFactory

  private val factoryProvider3: InstanceFactory<*>

  private val linkPresenterProvider: LinkPresenter.MetroFactory

  private val factoryProvider4: InstanceFactory<*>

  private val defaultGetRecentEmojisProvider: IntentResolver.MetroFactory

  private val customReactionPresenterProvider: SendQueues.MetroFactory

  private val reactionSummaryPresenterProvider: DefaultKnockRoom.MetroFactory

  private val defaultSessionEnterpriseServiceProvider: DefaultEnterpriseService.MetroFactory

  private val roomCallStatePresenterProvider: MatrixSessionCache.MetroFactory

  private val defaultAddRecentEmojiProvider: DefaultTestPush.MetroFactory

  private val factoryProvider5: InstanceFactory<*>

  private val verifiedUserSendFailureFactoryProvider: DefaultKnockRoom.MetroFactory

  private val defaultAppPreferencesStoreProvider: DefaultLogoutUseCase.MetroFactory

  private val factoryProvider6: InstanceFactory<*>

  private val defaultLocationServiceProvider: DefaultLocationService.MetroFactory

  private val defaultSlashCommandServiceProvider: DefaultFtueService.MetroFactory

  private val defaultPermalinkBuilderProvider: DefaultPermalinkParser.MetroFactory

  private val defaultMentionSpanFormatterProvider: DefaultLogoutUseCase.MetroFactory

  private val mentionSpanProvider: CommandParser.MetroFactory

  private val defaultTextPillificationHelperProvider: IntentResolver.MetroFactory

  private val defaultPickerProvider: DefaultAudioFocus.MetroFactory

  private val factoryProvider7: InstanceFactory<*>

  private val customStickerRendererProvider: DefaultOnSharedData.MetroFactory

  private val providesMediaPreviewServiceProvider: DefaultAudioFocus.MetroFactory

  private val defaultPollContentStateFactoryProvider: DefaultKnockRoom.MetroFactory

  private val profileChangeContentFormatterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory

  private val roomMembershipContentFormatterProvider: IgnoredUsersTest.MetroFactory

  private val stateContentFormatterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory

  private val retrofitFactoryProvider: SendQueues.MetroFactory

  private val sharedPreferencesUnifiedPushStoreProvider: DefaultOnSharedData.MetroFactory

  private val defaultPushClientSecretProvider: DefaultTestPush.MetroFactory

  private val defaultUnifiedPushPushConfigProvider: MatrixUserRepository.MetroFactory

  private val noopScreenTrackerProvider: NoopScreenTracker.MetroFactory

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

  private val factoryProvider10: InstanceFactory<*>

  private val defaultInvitePeopleRendererProvider: DefaultInvitePeopleRenderer.MetroFactory

  private val noopExtraDeveloperOptionsRendererProvider:
      NoopExtraDeveloperOptionsRenderer.MetroFactory

  private val appDeveloperSettingsPresenterProvider: DefaultAcceptInvite.MetroFactory

  private val defaultRoomLatestEventFormatterProvider: DefaultFtueService.MetroFactory

  private val factoryProvider11: InstanceFactory<*>

  private val defaultPushDataStoreProvider: DefaultAcceptInvite.MetroFactory

  /**
   * This is a second group of lateinit fields. The same rule as at the top of the class applies:
   * assign each one before its first read, or the read throws.
   */
  private lateinit var directLogoutPresenterProvider: DirectLogoutPresenter.MetroFactory

  private lateinit var defaultIndicatorServiceProvider: DefaultIndicatorService.MetroFactory

  private lateinit var defaultDeclineAndBlockEntryPointProvider:
      DefaultDeclineAndBlockEntryPoint.MetroFactory

  private lateinit var defaultDirectLogoutViewProvider: DefaultDirectLogoutView.MetroFactory

  private lateinit var defaultInviteFriendsUseCaseProvider: DefaultAcceptInvite.MetroFactory

  /**
   * Unlike the other fields, this factory type is nested in LockScreenConfigBindingContainer
   * rather than in the class it produces. Its value therefore comes from a provider declared in
   * that container.
   */
  private lateinit var providesLockScreenConfigProvider:
      LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory

  private lateinit var preferencesLockScreenStoreProvider: DefaultLogoutUseCase.MetroFactory

  private lateinit var defaultForwardEntryPointProvider: DefaultForwardEntryPoint.MetroFactory

  private lateinit var defaultCreatePollEntryPointProvider: DefaultCreatePollEntryPoint.MetroFactory

  /**
   * DefaultRoomGraphFactory has no import, so it resolves from this file's own package,
   * io.element.android.x.di. Moving this file to another package would need an import for it.
   */
  private lateinit var defaultRoomGraphFactoryProvider: DefaultRoomGraphFactory.MetroFactory

  private lateinit var defaultRoomSelectEntryPointProvider: DefaultRoomSelectEntryPoint.MetroFactory

  private lateinit var defaultSecureBackupEntryPointProvider:
      DefaultSecureBackupEntryPoint.MetroFactory

  private lateinit var defaultCreateRoomEntryPointProvider: DefaultCreateRoomEntryPoint.MetroFactory

  private lateinit var defaultPreferencesEntryPointProvider: DefaultCacheService.MetroFactory
}
