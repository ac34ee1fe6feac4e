/*
 * Builds the navigation nodes for many screens from one assisted-factory class. A numeric classId
 * picks a branch in create. Each branch casts the untyped delegateFactory to the factory type that
 * branch expects, pulls dependencies from that factory's providers, and constructs the node from
 * the given BuildContext and plugins. It then wires the presenter, callback and inputs onto the
 * node before returning it. Callbacks and inputs are never injected: they are looked up in the
 * plugin list passed to create, so the caller must include them or create throws. Ids 19 to 28
 * forward to private helpers of the same shape, and every other id builds the media viewer, which
 * chooses a gallery data source from its params.
 */
package io.element.android.features.share.impl

import android.content.Context

import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import com.bumble.appyx.core.lifecycle.subscribe
import androidx.compose.runtime.mutableStateOf

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.jsyn.engine.SynthesisEngine

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.`LoggedInFlowNode$resolve$3`
import io.element.android.appnav.`LoggedInFlowNode$resolve$4`
import io.element.android.appnav.`LoggedInFlowNode$resolve$callback$3`
import io.element.android.appnav.`LoggedInFlowNode$resolve$callback$5`
import io.element.android.appnav.`RootFlowNode$resolve$callback$4`
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.room.joined.`JoinedRoomLoadedFlowNode$createSpaceNode$callback$1`
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.DefaultAcceptInvite
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.location.impl.show.ShowLocationNode
import io.element.android.features.location.impl.show.ShowLocationPresenter
import io.element.android.features.login.impl.login.LoginModePresenter
import io.element.android.features.migration.impl.`MigrationViewKt$$ExternalSyntheticLambda0`
import io.element.android.features.poll.impl.create.CreatePollPresenter
import io.element.android.features.poll.impl.history.PollHistoryPresenter
import io.element.android.features.preferences.impl.PreferencesFlowNode
import io.element.android.features.preferences.impl.`PreferencesFlowNode$resolve$3`
import io.element.android.features.reportroom.impl.ReportRoomNode
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$3`
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$5`
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$8`
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint
import io.element.android.features.securebackup.impl.`SecureBackupFlowNode$resolve$callback$1`
import io.element.android.features.securebackup.impl.`SecureBackupFlowNode$resolve$callback$3`
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordNode
import io.element.android.features.securebackup.impl.root.SecureBackupRootNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupPresenter
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine
import io.element.android.features.securityandprivacy.impl.BackstackSecurityAndPrivacyNavigator
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressNode
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressPresenter
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesNode
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.SpaceSelectionStateHolder
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyNode
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyPresenter
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$1`
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$2`
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$3`
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$5`
import io.element.android.features.space.impl.addroom.AddRoomToSpaceNode
import io.element.android.features.space.impl.addroom.AddRoomToSpacePresenter
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.space.impl.leave.LeaveSpacePresenter
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.features.space.impl.root.SpacePresenter
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.features.space.impl.settings.`SpaceSettingsFlowNode$resolve$callback$1`
import io.element.android.features.space.impl.settings.SpaceSettingsNode
import io.element.android.features.space.impl.settings.SpaceSettingsPresenter
import io.element.android.features.startchat.DefaultStartChatNavigator
import io.element.android.features.startchat.impl.StartChatFlowNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressPresenter
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.features.userprofile.api.UserProfileEntryPoint
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.userprofile.impl.root.UserProfileNodeHelper
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.features.verifysession.api.IncomingVerificationEntryPoint
import io.element.android.features.verifysession.api.OutgoingVerificationEntryPoint
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationPresenter
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationPresenter
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine
import io.element.android.features.verifysession.impl.outgoing.`OutgoingVerificationStateMachine$$ExternalSyntheticLambda0`
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.file.ViewFilePresenter
import io.element.android.features.viewfolder.impl.folder.DefaultFolderExplorer
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.features.viewfolder.impl.folder.ViewFolderPresenter
import io.element.android.features.viewfolder.impl.root.`ViewFolderFlowNode$createViewFolderNode$callback$1`
import io.element.android.features.viewfolder.impl.root.`ViewFolderFlowNode$resolve$callback$1`
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.launchMolecule
import io.element.android.libraries.architecture.overlay.Overlay
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.media.DefaultMediaDownloads
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.alias.DefaultRoomAliasHelper
import io.element.android.libraries.matrix.impl.spaces.RustLeaveSpaceHandle
import io.element.android.libraries.matrix.impl.spaces.`RustLeaveSpaceHandle$1`
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import io.element.android.libraries.matrix.impl.spaces.`RustSpaceService$spaceRoomList$1`
import io.element.android.libraries.matrix.impl.spaces.SpaceRoomMapper
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.libraries.matrix.ui.media.contentvalidation.DefaultContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.mediaviewer.api.FileViewerEntryPoint
import io.element.android.libraries.mediaviewer.api.GalleryItemData
import io.element.android.libraries.mediaviewer.api.MediaInfo
import io.element.android.libraries.mediaviewer.api.MediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.datasource.MediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryMode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryPresenter
import io.element.android.libraries.mediaviewer.impl.gallery.di.MediaItemPresenterFactories
import io.element.android.libraries.mediaviewer.impl.gallery.root.MediaGalleryFlowNode
import io.element.android.libraries.mediaviewer.impl.gallery.root.`MediaGalleryFlowNode$resolve$callback$1`
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.mediaviewer.impl.model.GroupedMediaItems
import io.element.android.libraries.mediaviewer.impl.model.MediaItem
import io.element.android.libraries.mediaviewer.impl.util.FileExtensionExtractorWithValidation
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerDataSource
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNode
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter
import io.element.android.libraries.mediaviewer.impl.viewer.SingleMediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.viewer.getTimelineMode
import io.element.android.libraries.mediaviewer.impl.viewer.toMediaItem
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionStore
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.toolbox.api.systemclock.SystemClock


import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch


import okio.Path

import org.maplibre.compose.style.ImageManager

/**
 * Namespace holding Impl; it declares no members of its own, so all behaviour lives in the nested
 * class.
 */
interface ShareNodeAssistedFactory {

    /**
     * Assisted node factory shared by several node types: [classId] selects which node [create] builds
     * and what kind of factory [delegateFactory] holds.
     */
    class Impl(
        @JvmField val classId: Int,
    ) : AssistedNodeFactory {

        /**
         * Starts null and must be assigned before the first create call. Every branch reads it
         * through an unchecked cast with as, so a null or a value of the wrong type for the
         * current classId makes create throw at that cast rather than return a node. Which type is
         * expected depends only on classId. For example, ids 0, 4 and 27 expect a
         * ShareNode.MetroFactory, and ids 1, 12 and 18 expect a DefaultPusherSubscriber.
         */
        @JvmField
        var delegateFactory: Any? = null

        /**
         * Dispatches on classId. Ids 0 to 28 have explicit branches, and any other value,
         * including negatives, falls to the media viewer branch at the end. Each call constructs a
         * new node and calls the providers again, so nothing is kept between calls except what the
         * providers themselves hold. Both buildContext and plugins go straight to the node
         * constructor, and the node's plugins are then searched for callbacks and inputs.
         */
        override fun create(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): Node = when (classId) {
            // Share screen. Dependencies come from two levels: the MetroFactory's own providers,
            // and the slots of the presenter factory's delegate. The presenter is assembled by
            // hand here rather than through a create call.
            0 -> {
                val delegateFactory = this.delegateFactory as ShareNode.MetroFactory
                val presenterFactory = delegateFactory.presenterFactory.invoke() as SharePresenter.Factory.Impl
                val roomSelectEntryPoint = delegateFactory.roomSelectEntryPoint.invoke() as DefaultRoomSelectEntryPoint
                // The PermanentNavModel holds exactly one target, ShareNode.NavTarget, and is
                // given the saved state map so the node can restore it. This node has no back
                // stack to push or pop.
                val navModel = PermanentNavModel(setOf(ShareNode.NavTarget), buildContext.savedStateMap)
                val node = ShareNode(navModel, buildContext, plugins)
                // The room selection entry point is set directly on the node, not the presenter.
                // It must be set before the node is returned, because nothing later in this branch
                // touches it.
                node.roomSelectEntryPoint = roomSelectEntryPoint
                // Inputs are needed before the presenter is built, because shareIntentData is
                // copied from them. firstOrNull takes the first matching plugin when several are
                // passed, whereas the callback lookups use singleOrNull, which also fails when two
                // plugins of the same type are present.
                val inputs = node.plugins.filterIsInstance<ShareNode.Inputs>().firstOrNull()
                    ?: error("Make sure to actually pass NodeInputs plugin to your node")
                val shareIntentData = inputs.shareIntentData
                val presenterDelegate = presenterFactory.delegateFactory
                // Each dependency is read from a named slot of the presenter factory's delegate
                // and cast twice: first to the provider type stored in that slot, then to the
                // value it yields. The casts, not the slot names, decide what each slot must hold,
                // so changing the wiring means changing both casts together.
                val sessionCoroutineScope = (presenterDelegate.node as DefaultAudioFocus.MetroFactory).invoke() as CoroutineScope
                val matrixClient = (presenterDelegate.bitmapIds as InstanceFactory<*>).invoke() as RustMatrixClient
                val mediaSenderRoomFactory = (presenterDelegate.painterIds as SendQueues.MetroFactory).invoke() as SynthesisEngine.InterleavingBuffer
                val activeRoomsHolder = (presenterDelegate.bitmapCounter as Provider<*>).invoke() as DefaultActiveRoomsHolder
                val mediaOptimizationConfigProvider = (presenterDelegate.painterCounter as SendQueues.MetroFactory).invoke() as DefaultMediaOptimizationConfigProvider
                val onSharedData = (presenterDelegate.painterBitmaps as DefaultOnSharedData.MetroFactory).invoke() as JsonReader.Options
                // The presenter is created empty and filled field by field. All seven fields are
                // assigned before it is attached to the node, so the node never sees a partly
                // filled presenter.
                val presenter = SharePresenter()
                presenter.shareIntentData = shareIntentData
                presenter.sessionCoroutineScope = sessionCoroutineScope
                presenter.matrixClient = matrixClient
                presenter.mediaSenderRoomFactory = mediaSenderRoomFactory
                presenter.activeRoomsHolder = activeRoomsHolder
                presenter.mediaOptimizationConfigProvider = mediaOptimizationConfigProvider
                presenter.onSharedData = onSharedData
                // The share action starts as AsyncAction.Uninitialized inside a Compose
                // mutableStateOf, so later writes to it trigger recomposition of anything reading
                // it.
                presenter.shareActionState = mutableStateOf(AsyncAction.Uninitialized)
                node.presenter = presenter
                // The callback is looked up last. If it is missing, error is raised after the
                // presenter has already been built, and that work is discarded along with the
                // node.
                node.callback = node.plugins.filterIsInstance<`LoggedInFlowNode$resolve$3`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                node
            }
            // Reset-identity flow node. Its three dependencies come from the slots of a
            // DefaultPusherSubscriber, each read through a different provider type before the
            // final cast.
            1 -> {
                val delegateFactory = this.delegateFactory as DefaultPusherSubscriber
                val resetIdentityFlowManager = (delegateFactory.buildMeta as IntentResolver.MetroFactory).invoke() as PipeCameraPresenceSource
                val sessionCoroutineScope = (delegateFactory.pushClientSecret as DefaultAudioFocus.MetroFactory).invoke() as CoroutineScope
                val sessionEnterpriseService = (delegateFactory.userPushStoreFactory as Provider<*>).invoke() as DefaultSessionEnterpriseService
                // The BackStack starts at Root. Because it is given the saved state map, a rebuilt
                // node resumes from the saved stack instead of returning to Root.
                val backStack = BackStack<ResetIdentityFlowNode.NavTarget>(ResetIdentityFlowNode.NavTarget.Root, buildContext.savedStateMap)
                val node = ResetIdentityFlowNode(backStack, buildContext, plugins)
                node.resetIdentityFlowManager = resetIdentityFlowManager
                node.sessionCoroutineScope = sessionCoroutineScope
                node.sessionEnterpriseService = sessionEnterpriseService
                // Exactly one plugin of this callback type must be present; none or two both end
                // in error with the message shown.
                node.callback = node.plugins.filterIsInstance<`SecureBackupFlowNode$resolve$callback$3`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                // mutableResetAction and resetAction are set to the same MutableStateFlow,
                // starting at Uninitialized. Values written through the mutable field are
                // therefore what readers of resetAction observe.
                node.mutableResetAction = MutableStateFlow(AsyncAction.Uninitialized)
                node.resetAction = node.mutableResetAction
                node
            }
            // Password step of identity reset. The presenter takes its handle from the node's
            // inputs, so the plugin list must carry ResetIdentityPasswordNode.Inputs.
            2 -> {
                val dispatchers = (this.delegateFactory as PreferencesFlowNode.MetroFactory).lockScreenEntryPoint.invoke() as CoroutineDispatchers
                val node = ResetIdentityPasswordNode(buildContext, plugins)
                val inputs = node.plugins.filterIsInstance<ResetIdentityPasswordNode.Inputs>().firstOrNull()
                    ?: error("Make sure to actually pass NodeInputs plugin to your node")
                val presenter = LeaveSpacePresenter(10)
                // The handle is copied straight from inputs into the presenter. Passing a
                // different Inputs plugin therefore changes which handle the presenter acts on.
                presenter.leaveSpaceHandle = inputs.handle
                node.presenter = presenter
                node
            }
            3 -> {
                // Root screen of secure backup. The presenter comes ready-made from a provider
                // nested inside the delegate of a ConnectionPool-typed delegateFactory, so this
                // branch only attaches it and looks up the callback.
                val presenter = ((this.delegateFactory as ConnectionPool).delegate as IntentResolver.MetroFactory).invoke() as RootPresenter
                val node = SecureBackupRootNode(buildContext, plugins)
                node.presenter = presenter
                node.callback = node.plugins.filterIsInstance<`SecureBackupFlowNode$resolve$callback$1`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                node
            }
            // Secure backup setup. A snackbar dispatcher goes on the node, while the presenter
            // receives the story flag from inputs, a new state machine and the encryption service.
            4 -> {
                val delegateFactory = this.delegateFactory as ShareNode.MetroFactory
                val presenterFactory = delegateFactory.presenterFactory.invoke() as SecureBackupSetupPresenter.Factory.Impl
                val snackbarDispatcher = delegateFactory.roomSelectEntryPoint.invoke() as SnackbarDispatcher
                val node = SecureBackupSetupNode(buildContext, plugins)
                node.snackbarDispatcher = snackbarDispatcher
                val inputs = node.plugins.filterIsInstance<SecureBackupSetupNode.Inputs>().firstOrNull()
                    ?: error("Make sure to actually pass NodeInputs plugin to your node")
                // The whole inputs object is kept on the node, and only
                // isChangeRecoveryKeyUserStory is copied into the presenter. A change to that flag
                // after creation therefore does not reach the presenter.
                node.inputs = inputs
                val isChangeRecoveryKeyUserStory = inputs.isChangeRecoveryKeyUserStory
                val presenterDelegate = presenterFactory.delegateFactory
                // Each node gets its own state machine starting in Initial, so two setup screens
                // never share state. Its init installs the spec before the presenter receives it.
                val stateMachine = SecureBackupSetupStateMachine()
                val encryptionService = (presenterDelegate.safelist as DefaultAudioFocus.MetroFactory).invoke() as RustEncryptionService
                val presenter = SecureBackupSetupPresenter(0)
                presenter.isChangeRecoveryKeyUserStory = isChangeRecoveryKeyUserStory
                presenter.stateMachine = stateMachine
                presenter.encryptionService = encryptionService
                node.presenter = presenter
                node
            }
            // Security and privacy flow. The room comes from the dataSourceFactory provider, and
            // the back stack starts at the SecurityAndPrivacy target, restoring from the saved
            // state map.
            5 -> {
                val room = (this.delegateFactory as RoomSelectPresenter.MetroFactory).dataSourceFactory.invoke() as JoinedRustRoom
                val backStack = BackStack<SecurityAndPrivacyFlowNode.NavTarget>(SecurityAndPrivacyFlowNode.NavTarget.SecurityAndPrivacy, buildContext.savedStateMap)
                val node = SecurityAndPrivacyFlowNode(backStack, buildContext, plugins)
                node.room = room
                // The callback is kept in a local because two objects need it: the node and the
                // navigator built below.
                val callback = node.plugins.filterIsInstance<`RoomDetailsFlowNode$resolve$callback$8`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                node.callback = callback
                // The navigator shares the node's callback and the node's own backstack, so it can
                // only be built after the node exists. Branches 6 and 8 look up a plugin of this
                // navigator type in their own plugin lists with first.
                val navigator = BackstackSecurityAndPrivacyNavigator()
                navigator.callback = callback
                navigator.backStack = node.backstack
                node.navigator = navigator
                node
            }
            6 -> {
                // Edit room address screen. The presenter's dependencies come from the delegate of
                // an EditRoomAddressPresenter factory.
                val presenterFactory = (this.delegateFactory as ReportRoomNode.MetroFactory).presenterFactory.invoke() as EditRoomAddressPresenter.Factory.Impl
                val node = EditRoomAddressNode(buildContext, plugins)
                // first throws NoSuchElementException when no navigator plugin is passed. This
                // differs from the callback lookups, which raise error with a message, so a
                // missing navigator shows up as a different exception.
                val navigator = node.plugins.filterIsInstance<BackstackSecurityAndPrivacyNavigator>().first()
                val presenterDelegate = presenterFactory.delegateFactory
                val matrixClient = (presenterDelegate.buildMeta as InstanceFactory<*>).invoke() as RustMatrixClient
                val room = (presenterDelegate.pushClientSecret as InstanceFactory<*>).invoke() as JoinedRustRoom
                val roomAliasHelper = (presenterDelegate.userPushStoreFactory as Provider<*>).invoke() as DefaultRoomAliasHelper
                // The presenter receives the navigator found in plugins, the client, the joined
                // room and the alias helper, in that order of assignment.
                val presenter = CreatePollPresenter(14)
                presenter.messageComposerContext = navigator
                presenter.navigateUp = matrixClient
                presenter.mode = room
                presenter.repository = roomAliasHelper
                node.presenter = presenter
                node
            }
            // Manage authorized spaces. The presenter comes ready-made from a provider held in the
            // container of a CreateKCallableVisitor-typed delegateFactory.
            7 -> {
                val presenter = ((this.delegateFactory as CreateKCallableVisitor).container as DateFormatters.MetroFactory).invoke() as LeaveSpacePresenter
                val node = ManageAuthorizedSpacesNode(buildContext, plugins)
                // body holds the presenter through f$0, which must be assigned before
                // launchMolecule is called with it. The returned value becomes node.stateFlow, the
                // only state this branch gives the node.
                val body = `MigrationViewKt$$ExternalSyntheticLambda0`(21)
                body.`f$0` = presenter
                node.stateFlow = node.launchMolecule(body)
                node
            }
            // Security and privacy root screen. The presenter's fields are filled from the
            // navigator plugin and four delegate slots; the state flow is started afterwards.
            8 -> {
                val presenterFactory = (this.delegateFactory as RoomSelectPresenter.MetroFactory).dataSourceFactory.invoke() as SecurityAndPrivacyPresenter.Factory.Impl
                val node = SecurityAndPrivacyNode(buildContext, plugins)
                // The navigator must arrive in plugins; first throws NoSuchElementException if it
                // is absent.
                val navigator = node.plugins.filterIsInstance<BackstackSecurityAndPrivacyNavigator>().first()
                val presenterDelegate = presenterFactory.delegateFactory
                val spaceSelectionStateHolder = (presenterDelegate.interceptors as Provider<*>).invoke() as SpaceSelectionStateHolder
                val matrixClient = (presenterDelegate.mappers as InstanceFactory<*>).invoke() as RustMatrixClient
                val room = (presenterDelegate.keyers as InstanceFactory<*>).invoke() as JoinedRustRoom
                val featureFlagService = (presenterDelegate.lazyFetcherFactories as Provider<*>).invoke() as DefaultFeatureFlagService
                val sessionEnterpriseService = (presenterDelegate.lazyDecoderFactories as Provider<*>).invoke() as DefaultSessionEnterpriseService
                val presenter = PollHistoryPresenter(5)
                presenter.sessionCoroutineScope = navigator
                presenter.sendPollResponseAction = spaceSelectionStateHolder
                presenter.endPollAction = matrixClient
                presenter.room = room
                presenter.pollHistoryItemFactory = featureFlagService
                // node.presenter is assigned before body is created, because body captures the
                // node itself rather than the presenter. launchMolecule therefore runs against a
                // node whose presenter is already set.
                node.presenter = presenter
                val body = `MigrationViewKt$$ExternalSyntheticLambda0`(23)
                body.`f$0` = node
                node.stateFlow = node.launchMolecule(body)
                node
            }
            // Signed-out screen. The presenter gets the session id from inputs, together with the
            // session store and build meta from the presenter factory's delegate.
            9 -> {
                val presenterFactory = (this.delegateFactory as SignedOutNode.MetroFactory).presenterFactory.invoke() as SignedOutPresenter.Factory.Impl
                val node = SignedOutNode(buildContext, plugins)
                val inputs = node.plugins.filterIsInstance<SignedOutNode.Inputs>().firstOrNull()
                    ?: error("Make sure to actually pass NodeInputs plugin to your node")
                // The session id is taken from the inputs plugin, so the signed-out screen always
                // refers to the session named by its caller.
                val sessionId = inputs.sessionId
                val presenterDelegate = presenterFactory.delegateFactory
                val sessionStore = presenterDelegate.imageLoaderHolder.invoke() as DatabaseSessionStore
                val buildMeta = presenterDelegate.analyticsColdStartWatcher.invoke() as BuildMeta
                val presenter = RootPresenter(12)
                presenter.crashDetectionPresenter = sessionId
                presenter.rageshakeDetectionPresenter = sessionStore
                presenter.appErrorStateService = buildMeta
                node.presenter = presenter
                node
            }
            // Space flow. Dependencies come from the slots of an ImageManager-typed
            // delegateFactory: room, space service, graph factory, two entry points and the
            // session scope.
            10 -> {
                val delegateFactory = this.delegateFactory as ImageManager
                val room = (delegateFactory.node as InstanceFactory<*>).invoke() as JoinedRustRoom
                val spaceService = (delegateFactory.bitmapIds as DefaultAudioFocus.MetroFactory).invoke() as RustSpaceService
                val spaceFlowGraphFactory = (delegateFactory.painterIds as InstanceFactory<*>).invoke() as SpaceFlowGraph.Factory
                val createRoomEntryPoint = (delegateFactory.bitmapCounter as Provider<*>).invoke() as DefaultCreateRoomEntryPoint
                val changeRoomMemberRolesEntryPoint = (delegateFactory.painterCounter as Provider<*>).invoke() as DefaultChangeRoomMemberRolesEntyPoint
                val sessionCoroutineScope = (delegateFactory.painterBitmaps as DefaultAudioFocus.MetroFactory).invoke() as CoroutineScope
                // The back stack starts at Root and restores from the saved state map when the
                // node is rebuilt.
                val backStack = BackStack<SpaceFlowNode.NavTarget>(SpaceFlowNode.NavTarget.Root, buildContext.savedStateMap)
                val node = SpaceFlowNode(backStack, buildContext, plugins)
                node.room = room
                node.createRoomEntryPoint = createRoomEntryPoint
                node.changeRoomMemberRolesEntryPoint = changeRoomMemberRolesEntryPoint
                node.sessionCoroutineScope = sessionCoroutineScope
                node.callback = node.plugins.filterIsInstance<`JoinedRoomLoadedFlowNode$createSpaceNode$callback$1`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                // spaceRoomList depends on node.room, so room must be assigned before this line.
                // graph is then created from spaceRoomList, which fixes the order room, then
                // spaceRoomList, then graph. Reordering these lines reads an unassigned field.
                node.spaceRoomList = spaceService.spaceRoomList(node.room.baseRoom.roomId)
                node.graph = spaceFlowGraphFactory.create(node.spaceRoomList)
                node
            }
            // Add room to space. The presenter is ready-made, and the callback is attached before
            // the state flow starts.
            11 -> {
                val presenter = ((this.delegateFactory as ConnectionPool).delegate as IntentResolver.MetroFactory).invoke() as AddRoomToSpacePresenter
                val node = AddRoomToSpaceNode(buildContext, plugins)
                node.presenter = presenter
                node.callback = node.plugins.filterIsInstance<`SpaceFlowNode$resolve$callback$5`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                // body captures the node, so presenter and callback are set before launchMolecule
                // is called with it.
                val body = `MigrationViewKt$$ExternalSyntheticLambda0`(24)
                body.`f$0` = node
                node.stateFlow = node.launchMolecule(body)
                node
            }
            // Leave space screen. A leave handle for the current room is assembled by hand from
            // the client's space service; the node and presenter then share that handle.
            12 -> {
                val delegateFactory = this.delegateFactory as DefaultPusherSubscriber
                val matrixClient = (delegateFactory.buildMeta as InstanceFactory<*>).invoke() as RustMatrixClient
                val room = (delegateFactory.pushClientSecret as InstanceFactory<*>).invoke() as JoinedRustRoom
                val presenterFactory = (delegateFactory.userPushStoreFactory as InstanceFactory<*>).invoke() as LeaveSpacePresenter.Factory.Impl
                val node = LeaveSpaceNode(buildContext, plugins)
                // The room id and three parts of the space service are read before the handle is
                // built. All of them are plain field reads, so no work starts until the launch
                // below.
                val spaceService = matrixClient.spaceService
                val roomId = room.baseRoom.roomId
                val spaceRoomMapper = spaceService.hierarchyFactories as SpaceRoomMapper
                val roomMembershipObserver = spaceService.instanceCreators as JsonReader.Options
                val sessionCoroutineScope = spaceService.longSerializationPolicy as CoroutineScope
                // innerProvider is bound to this space service and room id, so the handle it
                // serves always targets the room of this node.
                val innerProvider = `RustSpaceService$spaceRoomList$1`(spaceService, roomId, null, 1)
                val leaveSpaceHandle = RustLeaveSpaceHandle()
                leaveSpaceHandle.id = roomId
                leaveSpaceHandle.spaceRoomMapper = spaceRoomMapper
                leaveSpaceHandle.roomMembershipObserver = roomMembershipObserver
                leaveSpaceHandle.innerProvider = innerProvider
                // inner starts as an uncompleted CompletableDeferred. Nothing in this branch
                // completes it, so anything awaiting it suspends until other code does.
                leaveSpaceHandle.inner = CompletableDeferred()
                // launch on the session coroutine scope only schedules the coroutine and returns
                // at once. The handle is therefore handed to node and presenter before that
                // coroutine has necessarily run. Because the scope is the session's, the coroutine
                // is not tied to this node's lifecycle.
                sessionCoroutineScope.launch(block = `RustLeaveSpaceHandle$1`(leaveSpaceHandle, null, 0))
                // Node and presenter receive the same handle object, so work done through one is
                // visible through the other.
                node.leaveSpaceHandle = leaveSpaceHandle
                val presenter = LeaveSpacePresenter(0)
                presenter.leaveSpaceHandle = leaveSpaceHandle
                node.presenter = presenter
                node.callback = node.plugins.filterIsInstance<`SpaceFlowNode$resolve$callback$1`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                node
            }
            // Space root screen. The presenter, client, space room list and invite view come from
            // the slots of a DefaultSocket-typed delegateFactory.
            13 -> {
                val delegateFactory = this.delegateFactory as DefaultSocket
                val presenter = (delegateFactory.socket as SpacePresenter.MetroFactory).invoke() as SpacePresenter
                val matrixClient = (delegateFactory.closeBits as InstanceFactory<*>).invoke() as RustMatrixClient
                val spaceRoomList = (delegateFactory.source as InstanceFactory<*>).invoke() as RustSpaceRoomList
                val acceptDeclineInviteView = (delegateFactory.sink as Provider<*>).invoke() as DefaultAcceptDeclineInviteView
                val node = SpaceNode(buildContext, plugins)
                node.presenter = presenter
                node.matrixClient = matrixClient
                node.spaceRoomList = spaceRoomList
                node.acceptDeclineInviteView = acceptDeclineInviteView
                node.callback = node.plugins.filterIsInstance<`SpaceFlowNode$resolve$callback$2`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                node
            }
            // Space settings flow. Unlike other flows, the back stack does not start at a fixed
            // target: its first entry is read from the callback.
            14 -> {
                val delegateFactory = this.delegateFactory as SpaceSettingsFlowNode.MetroFactory
                val securityAndPrivacyEntryPoint = delegateFactory.securityAndPrivacyEntryPoint.invoke() as DefaultSecurityAndPrivacyEntryPoint
                val rolesAndPermissionsEntryPoint = delegateFactory.rolesAndPermissionsEntryPoint.invoke() as DefaultRolesAndPermissionsEntryPoint
                val roomDetailsEditEntryPoint = delegateFactory.roomDetailsEditEntryPoint.invoke() as DefaultRoomDetailsEditEntryPoint
                // The initial target comes from the callback passed in, before the node exists.
                val settingsCallback = plugins.filterIsInstance<`SpaceFlowNode$resolve$callback$3`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                // The callback's $navTarget must be a SpaceFlowNode.NavTarget.Settings; any other
                // target makes this cast throw. For example, a Settings target whose initialTarget
                // is a given settings screen opens the flow directly on that screen.
                val initialTarget = (settingsCallback.`$navTarget` as SpaceFlowNode.NavTarget.Settings).initialTarget
                val backStack = BackStack(initialTarget, buildContext.savedStateMap)
                val node = SpaceSettingsFlowNode(backStack, buildContext, plugins)
                node.securityAndPrivacyEntryPoint = securityAndPrivacyEntryPoint
                node.rolesAndPermissionsEntryPoint = rolesAndPermissionsEntryPoint
                node.roomDetailsEditEntryPoint = roomDetailsEditEntryPoint
                // The callback is looked up a second time, now through node.plugins, and stored on
                // the node.
                node.callback = node.plugins.filterIsInstance<`SpaceFlowNode$resolve$callback$3`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                node
            }
            // Space settings screen. The presenter comes from a provider in the safelist of a
            // Cleaner-typed delegateFactory.
            15 -> {
                val presenter = ((this.delegateFactory as Cleaner).safelist as DefaultKnockRoom.MetroFactory).invoke() as SpaceSettingsPresenter
                val node = SpaceSettingsNode(buildContext, plugins)
                node.presenter = presenter
                node.callback = node.plugins.filterIsInstance<`SpaceSettingsFlowNode$resolve$callback$1`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                // body captures the node after presenter and callback are set, so the state flow
                // starts with both in place.
                val body = `MigrationViewKt$$ExternalSyntheticLambda0`(25)
                body.`f$0` = node
                node.stateFlow = node.launchMolecule(body)
                node
            }
            // Start chat flow. Only the create-room entry point is injected; the navigator is
            // built here from the node and its callback.
            16 -> {
                val createRoomEntryPoint = (this.delegateFactory as StartChatFlowNode.MetroFactory).createRoomEntryPoint.invoke() as DefaultCreateRoomEntryPoint
                val backStack = BackStack<StartChatFlowNode.NavTarget>(StartChatFlowNode.NavTarget.Root, buildContext.savedStateMap)
                val node = StartChatFlowNode(backStack, buildContext, plugins)
                node.createRoomEntryPoint = createRoomEntryPoint
                val callback = node.plugins.filterIsInstance<`LoggedInFlowNode$resolve$callback$5`>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                // The navigator takes the node's backstack and overlay, so it can only be built
                // after the node. openRoom and openRoomDirectory are bound references to the
                // callback's methods, so navigating from the navigator calls straight into the
                // parent's callback.
                val navigator = DefaultStartChatNavigator()
                navigator.backstack = node.backstack
                navigator.overlay = node.overlay
                navigator.openRoom = callback::onRoomCreated
                navigator.openRoomDirectory = callback::navigateToRoomDirectory
                node.navigator = navigator
                node
            }
            17 -> {
                // Join room by address screen. The navigator must arrive as a plugin of type
                // DefaultStartChatNavigator.
                val presenterFactory = (this.delegateFactory as ReportRoomNode.MetroFactory).presenterFactory.invoke() as JoinRoomByAddressPresenter.Factory.Impl
                val node = JoinRoomByAddressNode(buildContext, plugins)
                // first throws NoSuchElementException when no such plugin is passed. The navigator
                // is then given to the presenter together with the client.
                val navigator = node.plugins.filterIsInstance<DefaultStartChatNavigator>().first()
                val presenterDelegate = presenterFactory.delegateFactory
                val matrixClient = presenterDelegate.presenterFactory.invoke() as RustMatrixClient
                val roomAliasHelper = presenterDelegate.analyticsService.invoke() as DefaultRoomAliasHelper
                val presenter = ReportRoomPresenter(20)
                presenter.roomId = navigator
                presenter.reportRoom = matrixClient
                node.presenter = presenter
                node
            }
            // Start chat root screen. The presenter, analytics service and invite use case come
            // from the slots of a DefaultPusherSubscriber.
            18 -> {
                val delegateFactory = this.delegateFactory as DefaultPusherSubscriber
                val presenter = (delegateFactory.buildMeta as DefaultAcceptInvite.MetroFactory).invoke() as RootPresenter
                val analyticsService = (delegateFactory.pushClientSecret as Provider<*>).invoke() as AnalyticsService
                val inviteFriendsUseCase = (delegateFactory.userPushStoreFactory as DefaultAcceptInvite.MetroFactory).invoke() as DefaultPusherSubscriber
                val node = StartChatNode(buildContext, plugins)
                node.presenter = presenter
                node.analyticsService = analyticsService
                node.inviteFriendsUseCase = inviteFriendsUseCase
                // The navigator is looked up with first. When several DefaultStartChatNavigator
                // plugins are passed, the earliest one in the list wins.
                node.navigator = node.plugins.filterIsInstance<DefaultStartChatNavigator>().first()
                // The node is captured in lifecycleCallback through f$0, which is then subscribed
                // to the node's own lifecycle registry. The callback therefore follows that node's
                // lifecycle events and no other.
                val lifecycleCallback = `ShareViewKt$$ExternalSyntheticLambda1`(14)
                lifecycleCallback.`f$0` = node
                node.nodeLifecycle.lifecycleRegistry.subscribe(onResume = lifecycleCallback)
                node
            }
            19 -> {
                // Ids 19 to 28 delegate to private helpers. Each helper returns its concrete node
                // type, which is widened to Node here; the helpers read delegateFactory just like
                // the inline branches.
                createUserProfileFlowNode(buildContext, plugins)
            }
            20 -> {
                createUserProfileNode(buildContext, plugins)
            }
            21 -> {
                createIncomingVerificationNode(buildContext, plugins)
            }
            22 -> {
                createOutgoingVerificationNode(buildContext, plugins)
            }
            23 -> {
                createViewFileNode(buildContext, plugins)
            }
            24 -> {
                createViewFolderNode(buildContext, plugins)
            }
            25 -> {
                createAccountSelectNode(buildContext, plugins)
            }
            26 -> {
                createFileViewerNode(buildContext, plugins)
            }
            27 -> {
                createMediaGalleryNode(buildContext, plugins)
            }
            28 -> {
                createMediaGalleryFlowNode(buildContext, plugins)
            }
            else -> {
                // Media viewer, the default for every id outside 0..28. The delegate must be a
                // JavaResolverComponents whose slots hold the sixteen providers cast below, and
                // all of them are invoked even when the chosen params do not need them.
                val delegateFactory = this.delegateFactory as JavaResolverComponents
                val presenterFactory = (delegateFactory.storageManager as InstanceFactory<*>).invoke() as MediaViewerPresenter.Factory.Impl
                val timelineGalleryDataSource = (delegateFactory.finder as Provider<*>).invoke() as TimelineMediaGalleryDataSource
                val timelineMediaGalleryDataSourceFactory = (delegateFactory.kotlinClassFinder as IntentResolver.MetroFactory).invoke() as DefaultPusherSubscriber
                val mediaLoader = (delegateFactory.deserializedDescriptorResolver as Provider<*>).invoke() as RustMediaLoader
                val mediaDownloads = (delegateFactory.samConversionResolver as Provider<*>).invoke() as DefaultMediaDownloads
                val localMediaFactory = (delegateFactory.moduleClassResolver as Provider<*>).invoke() as AndroidLocalMediaFactory
                val dispatchers = (delegateFactory.packagePartProvider as Provider<*>).invoke() as CoroutineDispatchers
                val systemClock = (delegateFactory.module as Provider<*>).invoke() as SystemClock
                val textFileViewer = (delegateFactory.reflectionTypes as Provider<*>).invoke() as DefaultTextFileViewer
                val audioFocus = (delegateFactory.annotationTypeQualifierResolver as Provider<*>).invoke() as DefaultAudioFocus
                val sessionId = (delegateFactory.signatureEnhancement as Provider<*>).invoke() as UserId
                val enterpriseService = (delegateFactory.kotlinTypeChecker as Provider<*>).invoke() as DefaultEnterpriseService
                val contentScannerService = (delegateFactory.javaTypeEnhancementState as Provider<*>).invoke() as ContentScannerService
                val contentValidationCache = (delegateFactory.javaModuleResolver as Provider<*>).invoke() as EventContentValidationCache
                val playbackPositionStore = (delegateFactory.syntheticPartsProvider as Provider<*>).invoke() as DefaultPlaybackPositionStore
                // Services the view uses directly go on the node. Loading and paging go through
                // the data source built further down.
                val node = MediaViewerNode(buildContext, plugins)
                node.textFileViewer = textFileViewer
                node.audioFocus = audioFocus
                node.enterpriseService = enterpriseService
                node.contentScannerService = contentScannerService
                node.playbackPositionStore = playbackPositionStore
                // The callback must be present exactly once. Params are required as well, and
                // their subtype drives every choice that follows.
                node.callback = node.plugins.filterIsInstance<MediaViewerEntryPoint.Callback>().singleOrNull()
                    ?: error("Make sure to actually pass a Callback plugin to your node")
                val params = node.plugins.filterIsInstance<MediaViewerEntryPoint.Params>().firstOrNull()
                    ?: error("Make sure to actually pass NodeInputs plugin to your node")
                // params are stored on the node before the data source and presenter are built.
                // From here on, the code reads them back through node.inputs.
                node.inputs = params
                // Gallery data source, and whether the viewer closes it when disposed.
                val gallerySource: Pair<Any, Boolean> = when (params) {
                    is MediaViewerEntryPoint.Params.Avatar -> {
                        val info = MediaInfo(
                            params.avatarInfo.filename, null, null, "image/*", null, "", "", null,
                            null, null, null, null, null, null
                        )
                        // The avatar becomes one image item with a fixed id, no event id and a
                        // fresh validation state. The list holds exactly that one entry, and
                        // fileItems is empty.
                        val image = MediaItem.Image("dummy", null, info, params.mediaSource, null, null, DefaultContentValidationState())
                        val items = GroupedMediaItems()
                        items.imageAndVideoItems = persistentListOf(image)
                        items.fileItems = persistentListOf()
                        val singleDataSource = SingleMediaGalleryDataSource(0)
                        singleDataSource.data = items
                        // true: this source is created here and only handed to the viewer, so the
                        // viewer closes it when disposed.
                        Pair(singleDataSource, true)
                    }
                    is MediaViewerEntryPoint.Params.EventGallery -> {
                        val eventId = params.eventId
                        val galleryInfo = params.galleryInfo
                        // Uses the cached validation state when there is an event id and the cache
                        // returns one. With no event id, or a null from the cache, a no-op state
                        // stands in. One state object is shared by every item in the gallery.
                        val contentValidationState = eventId?.let { contentValidationCache.get(it) }
                            ?: NoopContentValidationState()
                        val mediaItems = ArrayList<MediaItem>()
                        params.galleryItems.forEachIndexed { index, data ->
                            val filename = data.filename
                            val info = MediaInfo(
                                filename, galleryInfo.caption, null, data.mimeType, data.fileSize, "",
                                filename.substringAfterLast('.', ""), galleryInfo.senderId, galleryInfo.senderName,
                                galleryInfo.senderAvatar, galleryInfo.dateSent, galleryInfo.dateSentFull, null, null
                            )
                            // Ids combine the event id value, or the word gallery when there is
                            // none, with the item's index. For example, the third item of an event
                            // whose id value is abc gets abc_2, and the first item without an
                            // event gets gallery_0. The index makes ids unique within one gallery.
                            val id = "${eventId?.value ?: "gallery"}_$index"
                            // The when covers all four item types. Video and Image carry a
                            // thumbnail and blur hash, and Video also takes two boolean flags;
                            // Audio and File carry neither.
                            val item = when (data.type) {
                                GalleryItemData.Type.Video -> MediaItem.Video(
                                    id, eventId, info, data.mediaSource, data.thumbnailSource, data.blurHash,
                                    contentValidationState, true, false
                                )
                                GalleryItemData.Type.Audio -> MediaItem.Audio(id, eventId, info, data.mediaSource, contentValidationState)
                                GalleryItemData.Type.File -> MediaItem.File(id, eventId, info, data.mediaSource, contentValidationState)
                                GalleryItemData.Type.Image -> MediaItem.Image(
                                    id, eventId, info, data.mediaSource, data.thumbnailSource, data.blurHash,
                                    contentValidationState
                                )
                            }
                            mediaItems.add(item)
                        }
                        val items = GroupedMediaItems()
                        // Every gallery item goes into imageAndVideoItems, including audio and
                        // file entries, and fileItems stays empty. Items keep the order of
                        // params.galleryItems.
                        items.imageAndVideoItems = mediaItems.toImmutableList()
                        items.fileItems = persistentListOf()
                        val singleDataSource = SingleMediaGalleryDataSource(1)
                        singleDataSource.data = items
                        // As with the avatar, this source is made here, so the viewer closes it on
                        // dispose.
                        Pair(singleDataSource, true)
                    }
                    is MediaViewerEntryPoint.Params.RoomMedia -> {
                        val eventId = params.eventId
                        // With no event id, the shared timeline source from the provider is used
                        // and left open (false), because it is not created here.
                        if (eventId == null) {
                            Pair(timelineGalleryDataSource, false)
                        } else {
                            // With an event id, the timeline mode chooses the source. Live,
                            // FocusedOnEvent and Thread build a dedicated source with a false
                            // flag, and PinnedEvents builds one with a true flag; both kinds are
                            // closed on dispose. Media or a null mode falls back to the shared
                            // source, which stays open.
                            when (params.mode.getTimelineMode()) {
                                null -> Pair(timelineGalleryDataSource, false)
                                Timeline.Mode.Live, is Timeline.Mode.FocusedOnEvent, is Timeline.Mode.Thread -> Pair(
                                    timelineMediaGalleryDataSourceFactory.createFor(
                                        eventId,
                                        params.toMediaItem(contentValidationCache.get(eventId)),
                                        false
                                    ),
                                    true
                                )
                                Timeline.Mode.PinnedEvents -> Pair(
                                    timelineMediaGalleryDataSourceFactory.createFor(
                                        eventId,
                                        params.toMediaItem(contentValidationCache.get(eventId)),
                                        true
                                    ),
                                    true
                                )
                                Timeline.Mode.Media -> Pair(timelineGalleryDataSource, false)
                            }
                        }
                    }
                }
                // The viewer mode is chosen from the same params that chose the source. An avatar
                // becomes TimelineImagesAndVideos with the Media timeline mode, an event gallery
                // keeps its pinned-messages flag, and room media passes its own mode through.
                val inputs = node.inputs
                val mode = when (inputs) {
                    is MediaViewerEntryPoint.Params.Avatar -> {
                        val imagesAndVideos = MediaViewerEntryPoint.MediaViewerMode.TimelineImagesAndVideos()
                        imagesAndVideos.timelineMode = Timeline.Mode.Media
                        imagesAndVideos
                    }
                    is MediaViewerEntryPoint.Params.EventGallery -> MediaViewerEntryPoint.MediaViewerMode.EventGallery(inputs.fromPinnedMessages)
                    is MediaViewerEntryPoint.Params.RoomMedia -> inputs.mode
                }
                // Every source chosen above must also be a MediaGalleryDataSource, or this cast
                // throws. The boolean half of the pair becomes closeGallerySourceOnDispose.
                val galleryDataSource = gallerySource.first as MediaGalleryDataSource
                val closeGallerySourceOnDispose = gallerySource.second
                val mediaViewerDataSource = MediaViewerDataSource()
                mediaViewerDataSource.mode = mode
                // Work in the data source runs on the computation dispatcher taken from the
                // injected CoroutineDispatchers.
                mediaViewerDataSource.dispatcher = dispatchers.computation
                mediaViewerDataSource.galleryDataSource = galleryDataSource
                mediaViewerDataSource.mediaLoader = mediaLoader
                mediaViewerDataSource.mediaDownloads = mediaDownloads
                mediaViewerDataSource.localMediaFactory = localMediaFactory
                mediaViewerDataSource.closeGallerySourceOnDispose = closeGallerySourceOnDispose
                // The content scanner is read back from the node rather than the local variable,
                // so the node and the data source use the same instance.
                mediaViewerDataSource.contentScannerService = node.contentScannerService
                mediaViewerDataSource.contentValidationCache = contentValidationCache
                // mediaFiles, localMediaStates, pagerKeysByUniqueId and mediaValidationState each
                // start as a new empty LinkedHashMap, which keeps insertion order. No two viewers
                // share them.
                mediaViewerDataSource.mediaFiles = LinkedHashMap()
                // EventGallery maps to the Images gallery mode, which matches every gallery item
                // having been placed in imageAndVideoItems above.
                mediaViewerDataSource.galleryMode = when (mode) {
                    is MediaViewerEntryPoint.MediaViewerMode.TimelineImagesAndVideos -> MediaGalleryMode.Images
                    is MediaViewerEntryPoint.MediaViewerMode.TimelineFilesAndAudios -> MediaGalleryMode.Files
                    is MediaViewerEntryPoint.MediaViewerMode.EventGallery -> MediaGalleryMode.Images
                }
                mediaViewerDataSource.localMediaStates = LinkedHashMap()
                mediaViewerDataSource.pagerKeysByUniqueId = LinkedHashMap()
                mediaViewerDataSource.mediaValidationState = LinkedHashMap()
                val presenterDelegate = presenterFactory.delegateFactory
                val room = (presenterDelegate.buildMeta as InstanceFactory<*>).invoke() as JoinedRustRoom
                val imageManager = (presenterDelegate.pushClientSecret as MatrixSessionCache.MetroFactory).invoke() as ImageManager
                val sessionCoroutineScope = (presenterDelegate.userPushStoreFactory as DefaultAudioFocus.MetroFactory).invoke() as CoroutineScope
                // The presenter receives the inputs, the node itself, the data source, the room,
                // the imageManager and the session scope, plus a fresh snackbar dispatcher and an
                // empty map.
                val presenter = HomePresenter(6)
                presenter.client = inputs
                presenter.syncService = node
                presenter.indicatorService = mediaViewerDataSource
                presenter.roomListPresenter = room
                presenter.homeSpacesPresenter = imageManager
                presenter.logoutPresenter = sessionCoroutineScope
                presenter.snackbarDispatcher = SnackbarDispatcher()
                presenter.rageshakeFeatureAvailability = LinkedHashMap<Any?, Any?>()
                // The starting event id is null for avatars, which have none, and comes from
                // params for galleries and room media.
                presenter.sessionStore = when (inputs) {
                    is MediaViewerEntryPoint.Params.Avatar -> null
                    is MediaViewerEntryPoint.Params.EventGallery -> inputs.eventId
                    is MediaViewerEntryPoint.Params.RoomMedia -> inputs.eventId
                }
                // The starting media source is null for EventGallery, whose sources live on each
                // item, and comes from params for the other two cases.
                presenter.currentUserWithNeighborsBuilder = when (inputs) {
                    is MediaViewerEntryPoint.Params.Avatar -> inputs.mediaSource
                    is MediaViewerEntryPoint.Params.EventGallery -> null
                    is MediaViewerEntryPoint.Params.RoomMedia -> inputs.mediaSource
                }
                node.presenter = presenter
                node
            }
        }

        /**
         * Builds the user profile flow with its back stack at Root. The entry points for calls,
         * media viewing and outgoing verification, plus the session id, come from the slots of a
         * DefaultSocket. Both the callback and the UserProfileEntryPoint.Params plugin are
         * required, and a missing one raises error after the node is built.
         */
        private fun createUserProfileFlowNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): UserProfileFlowNode {
            val delegateFactory = this.delegateFactory as DefaultSocket
            val elementCallEntryPoint = (delegateFactory.socket as DefaultOnSharedData.MetroFactory).invoke() as DefaultElementCallEntryPoint
            val sessionId = (delegateFactory.closeBits as DefaultAudioFocus.MetroFactory).invoke() as UserId
            val mediaViewerEntryPoint = (delegateFactory.source as Provider<*>).invoke() as DefaultMediaViewerEntryPoint
            val outgoingVerificationEntryPoint = (delegateFactory.sink as Provider<*>).invoke() as DefaultOutgoingVerificationEntryPoint
            val backStack = BackStack<UserProfileFlowNode.NavTarget>(UserProfileFlowNode.NavTarget.Root, buildContext.savedStateMap)
            val node = UserProfileFlowNode(backStack, buildContext, plugins)
            node.elementCallEntryPoint = elementCallEntryPoint
            node.sessionId = sessionId
            node.mediaViewerEntryPoint = mediaViewerEntryPoint
            node.outgoingVerificationEntryPoint = outgoingVerificationEntryPoint
            node.callback = node.plugins.filterIsInstance<`LoggedInFlowNode$resolve$callback$3`>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            node.inputs = node.plugins.filterIsInstance<UserProfileEntryPoint.Params>().firstOrNull()
                ?: error("Make sure to actually pass NodeInputs plugin to your node")
            return node
        }

        /**
         * Builds the user profile screen. The presenter comes from presenterFactory.create with
         * the user id from inputs, so the inputs plugin must be present before the presenter can
         * exist. A helper holding the same user id is stored on the node, and a lifecycle callback
         * capturing the node is subscribed to the node's own lifecycle registry. The callback
         * lookup uses firstOrNull, so several plugins of that type are tolerated and the first one
         * wins.
         */
        private fun createUserProfileNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): UserProfileNode {
            val delegateFactory = this.delegateFactory as CreatePollPresenter.MetroFactory
            val analyticsService = delegateFactory.analyticsService.invoke() as AnalyticsService
            val permalinkBuilder = delegateFactory.messageComposerContext.invoke() as DefaultPermalinkBuilder
            val presenterFactory = delegateFactory.repositoryFactory.invoke() as UserProfilePresenter.Factory.Impl
            val node = UserProfileNode(buildContext, plugins)
            node.analyticsService = analyticsService
            node.permalinkBuilder = permalinkBuilder
            val inputs = node.plugins.filterIsInstance<UserProfileNode.UserProfileInputs>().firstOrNull()
                ?: error("Make sure to actually pass NodeInputs plugin to your node")
            val userId = inputs.userId
            node.callback = node.plugins.filterIsInstance<`RoomDetailsFlowNode$resolve$callback$3`>().firstOrNull()
                ?: error("Make sure to actually pass NodeInputs plugin to your node")
            node.presenter = presenterFactory.create(userId)
            // The helper holds the same userId passed to the presenter, so both refer to one user.
            val userProfileNodeHelper = UserProfileNodeHelper(UserId(userId))
            node.userProfileNodeHelper = userProfileNodeHelper
            val lifecycleCallback = `ShareViewKt$$ExternalSyntheticLambda1`(15)
            lifecycleCallback.`f$0` = node
            node.nodeLifecycle.lifecycleRegistry.subscribe(onResume = lifecycleCallback)
            return node
        }

        /**
         * Builds the incoming verification screen. The verification request comes from the Params
         * plugin, and the session scope, verification service, state machine and date formatter
         * come from the presenter factory's delegate. The presenter also receives the node itself.
         * The callback is attached before the inputs are read, so a missing callback is reported
         * first.
         */
        private fun createIncomingVerificationNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): IncomingVerificationNode {
            val presenterFactory = (this.delegateFactory as SignedOutNode.MetroFactory).presenterFactory.invoke() as IncomingVerificationPresenter.Factory.Impl
            val node = IncomingVerificationNode(buildContext, plugins)
            node.callback = node.plugins.filterIsInstance<`LoggedInFlowNode$resolve$4`>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            val inputs = node.plugins.filterIsInstance<IncomingVerificationEntryPoint.Params>().firstOrNull()
                ?: error("Make sure to actually pass NodeInputs plugin to your node")
            val verificationRequest = inputs.verificationRequest
            val presenterDelegate = presenterFactory.delegateFactory
            val sessionCoroutineScope = (presenterDelegate.socket as DefaultAudioFocus.MetroFactory).invoke() as CoroutineScope
            val sessionVerificationService = (presenterDelegate.closeBits as DefaultAudioFocus.MetroFactory).invoke() as RustSessionVerificationService
            val stateMachine = (presenterDelegate.source as DefaultTestPush.MetroFactory).invoke() as IncomingVerificationStateMachine
            val dateFormatter = (presenterDelegate.sink as RootPresenter.MetroFactory).invoke() as DefaultDateFormatter
            val presenter = LoginModePresenter(3)
            presenter.oAuthActionFlow = verificationRequest
            presenter.authenticationService = node
            presenter.appCoroutineScope = sessionCoroutineScope
            presenter.localNetworkPermissionGate = sessionVerificationService
            presenter.accountProviderDataSource = stateMachine
            presenter.saveAccountProviderToHistory = dateFormatter
            node.presenter = presenter
            return node
        }

        /**
         * Builds the outgoing verification screen. Inputs supply the request and the flag for
         * showing the device-verified screen. A new state machine starting in Initial receives the
         * same verification service as the presenter, plus the encryption service, so the machine
         * and the presenter act on one service instance.
         */
        private fun createOutgoingVerificationNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): OutgoingVerificationNode {
            val presenterFactory = (this.delegateFactory as RoomSelectPresenter.MetroFactory).dataSourceFactory.invoke() as OutgoingVerificationPresenter.Factory.Impl
            val node = OutgoingVerificationNode(buildContext, plugins)
            node.callback = node.plugins.filterIsInstance<OutgoingVerificationEntryPoint.Callback>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            val inputs = node.plugins.filterIsInstance<OutgoingVerificationEntryPoint.Params>().firstOrNull()
                ?: error("Make sure to actually pass NodeInputs plugin to your node")
            val showDeviceVerifiedScreen = inputs.showDeviceVerifiedScreen
            val verificationRequest = inputs.verificationRequest
            val presenterDelegate = presenterFactory.delegateFactory
            val sessionVerificationService = (presenterDelegate.error as DefaultAudioFocus.MetroFactory).invoke() as RustSessionVerificationService
            val encryptionService = (presenterDelegate.input as DefaultAudioFocus.MetroFactory).invoke() as RustEncryptionService
            val presenter = OutgoingVerificationPresenter()
            presenter.showDeviceVerifiedScreen = showDeviceVerifiedScreen
            presenter.verificationRequest = verificationRequest
            presenter.sessionVerificationService = sessionVerificationService
            val stateMachine = OutgoingVerificationStateMachine(OutgoingVerificationStateMachine.State.Initial)
            stateMachine.sessionVerificationService = sessionVerificationService
            stateMachine.encryptionService = encryptionService
            // The spec lambda holds the state machine itself through f$0. Both services are
            // assigned to the machine before spec is called with it.
            val spec = `OutgoingVerificationStateMachine$$ExternalSyntheticLambda0`(0)
            spec.`f$0` = stateMachine
            stateMachine.spec(spec)
            presenter.stateMachine = stateMachine
            node.presenter = presenter
            return node
        }

        /**
         * Builds the file view screen. The path and name from inputs are copied into the presenter
         * along with the delegate's Path.Companion, pusher subscriber and JSON options, so the
         * screen always shows the file named by its caller.
         */
        private fun createViewFileNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): ViewFileNode {
            val presenterFactory = (this.delegateFactory as ReportRoomNode.MetroFactory).presenterFactory.invoke() as ViewFilePresenter.Factory.Impl
            val node = ViewFileNode(buildContext, plugins)
            node.callback = node.plugins.filterIsInstance<`ViewFolderFlowNode$resolve$callback$1`>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            val inputs = node.plugins.filterIsInstance<ViewFileNode.Inputs>().firstOrNull()
                ?: error("Make sure to actually pass NodeInputs plugin to your node")
            val path = inputs.path
            val name = inputs.name
            val presenterDelegate = presenterFactory.delegateFactory
            val pathCompanion = (presenterDelegate.buildMeta as DateFormatters.MetroFactory).invoke() as Path.Companion
            val pusherSubscriber = (presenterDelegate.pushClientSecret as MatrixSessionCache.MetroFactory).invoke() as DefaultPusherSubscriber
            val jsonOptions = (presenterDelegate.userPushStoreFactory as DefaultOnSharedData.MetroFactory).invoke() as JsonReader.Options
            val presenter = PollHistoryPresenter(6)
            presenter.sessionCoroutineScope = path
            presenter.sendPollResponseAction = name
            presenter.endPollAction = pathCompanion
            presenter.pollHistoryItemFactory = pusherSubscriber
            presenter.room = jsonOptions
            node.presenter = presenter
            return node
        }

        /**
         * Builds the folder view screen. canGoUp and path from inputs go straight into the
         * presenter together with the folder explorer and build meta, so each node is fixed to one
         * folder for its lifetime.
         */
        private fun createViewFolderNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): ViewFolderNode {
            val presenterFactory = (this.delegateFactory as RoomSelectPresenter.MetroFactory).dataSourceFactory.invoke() as ViewFolderPresenter.Factory.Impl
            val node = ViewFolderNode(buildContext, plugins)
            node.callback = node.plugins.filterIsInstance<`ViewFolderFlowNode$createViewFolderNode$callback$1`>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            val inputs = node.plugins.filterIsInstance<ViewFolderNode.Inputs>().firstOrNull()
                ?: error("Make sure to actually pass NodeInputs plugin to your node")
            val canGoUp = inputs.canGoUp
            val path = inputs.path
            val presenterDelegate = presenterFactory.delegateFactory
            val folderExplorer = (presenterDelegate.interleavedBuffer as DefaultFolderExplorer.MetroFactory).invoke() as DefaultFolderExplorer
            val buildMeta = (presenterDelegate.blockBuffers as Provider<*>).invoke() as BuildMeta
            val presenter = ViewFolderPresenter(0)
            presenter.canGoUp = canGoUp
            presenter.path = path
            presenter.folderExplorer = folderExplorer
            presenter.buildMeta = buildMeta
            node.presenter = presenter
            return node
        }

        /**
         * Builds the account selection screen. It attaches a ready-made presenter from the
         * Cleaner's safelist provider and requires exactly one RootFlowNode callback plugin.
         */
        private fun createAccountSelectNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): AccountSelectNode {
            val presenter = ((this.delegateFactory as Cleaner).safelist as DateFormatters.MetroFactory).invoke() as LeaveSpacePresenter
            val node = AccountSelectNode(buildContext, plugins)
            node.presenter = presenter
            node.callback = node.plugins.filterIsInstance<`RootFlowNode$resolve$callback$4`>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            return node
        }

        /**
         * Builds the file viewer. The text file viewer goes on the node, and the presenter
         * receives the params, app context, file size formatter, imageManager and a new
         * SnackbarDispatcher. Each viewer therefore gets its own dispatcher. The dispatchers and
         * extension extractor are also fetched from the delegate.
         */
        private fun createFileViewerNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): FileViewerNode {
            val delegateFactory = this.delegateFactory as ShowLocationNode.MetroFactory
            val presenterFactory = delegateFactory.presenterFactory.invoke() as FileViewerPresenter.Factory.Impl
            val textFileViewer = delegateFactory.analyticsService.invoke() as DefaultTextFileViewer
            val node = FileViewerNode(buildContext, plugins)
            node.textFileViewer = textFileViewer
            node.callback = node.plugins.filterIsInstance<`PreferencesFlowNode$resolve$3`>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            val params = node.plugins.filterIsInstance<FileViewerEntryPoint.Params>().firstOrNull()
                ?: error("Make sure to actually pass NodeInputs plugin to your node")
            val presenterDelegate = presenterFactory.delegateFactory
            val appContext = (presenterDelegate.interceptors as InstanceFactory<*>).invoke() as Context
            val dispatchers = (presenterDelegate.mappers as Provider<*>).invoke() as CoroutineDispatchers
            val fileSizeFormatter = (presenterDelegate.keyers as DefaultOnSharedData.MetroFactory).invoke() as AndroidFileSizeFormatter
            val fileExtensionExtractor = (presenterDelegate.lazyFetcherFactories as Provider<*>).invoke() as FileExtensionExtractorWithValidation
            val imageManager = (presenterDelegate.lazyDecoderFactories as MatrixSessionCache.MetroFactory).invoke() as ImageManager
            val presenter = PollHistoryPresenter(8)
            presenter.sessionCoroutineScope = params
            presenter.sendPollResponseAction = appContext
            presenter.endPollAction = fileSizeFormatter
            presenter.pollHistoryItemFactory = imageManager
            presenter.room = SnackbarDispatcher()
            node.presenter = presenter
            return node
        }

        /**
         * Builds the media gallery screen. The presenter receives the node itself along with the
         * room, data source, local media factory, loader, imageManager, snackbar dispatcher and
         * content scanner, all from the presenter factory's delegate. The callback is attached
         * only after the presenter.
         */
        private fun createMediaGalleryNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): MediaGalleryNode {
            val delegateFactory = this.delegateFactory as ShareNode.MetroFactory
            val presenterFactory = delegateFactory.presenterFactory.invoke() as MediaGalleryPresenter.Factory.Impl
            val mediaItemPresenterFactories = delegateFactory.roomSelectEntryPoint.invoke() as MediaItemPresenterFactories
            val node = MediaGalleryNode(buildContext, plugins)
            node.mediaItemPresenterFactories = mediaItemPresenterFactories
            val presenterDelegate = presenterFactory.delegateFactory
            val room = (presenterDelegate.effects as InstanceFactory<*>).invoke() as BaseRoom
            val galleryDataSource = (presenterDelegate.preferredFeatureGroup as Provider<*>).invoke() as MediaGalleryDataSource
            val localMediaFactory = (presenterDelegate.useCases as IntentResolver.MetroFactory).invoke() as AndroidLocalMediaFactory
            val mediaLoader = (presenterDelegate.frameRateRange as DefaultAudioFocus.MetroFactory).invoke() as RustMediaLoader
            val imageManager = (presenterDelegate.requiredFeatureGroup as MatrixSessionCache.MetroFactory).invoke() as ImageManager
            val snackbarDispatcher = (presenterDelegate.featureSelectionListener as Provider<*>).invoke() as SnackbarDispatcher
            val contentScannerService = (presenterDelegate.featureSelectionListenerExecutor as Provider<*>).invoke() as ContentScannerService
            val presenter = ShowLocationPresenter(3)
            presenter.mode = node
            presenter.locationActions = room
            presenter.buildMeta = galleryDataSource
            presenter.dateFormatter = localMediaFactory
            presenter.stringProvider = mediaLoader
            presenter.joinedRoom = imageManager
            presenter.liveLocationShareManager = snackbarDispatcher
            presenter.permissionsPresenter = contentScannerService
            node.presenter = presenter
            node.callback = node.plugins.filterIsInstance<`MediaGalleryFlowNode$resolve$callback$1`>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            return node
        }

        /**
         * Builds the media gallery flow. Its BackStack starts at Root, and its Overlay is given to
         * the node constructor instead of null. Both use the same saved state map, so the stack
         * and the overlay restore together. Exactly one callback plugin of the RoomDetailsFlowNode
         * type is required.
         */
        private fun createMediaGalleryFlowNode(
            buildContext: BuildContext,
            plugins: List<Plugin>
        ): MediaGalleryFlowNode {
            val mediaViewerEntryPoint = (this.delegateFactory as StartChatFlowNode.MetroFactory).createRoomEntryPoint.invoke() as DefaultMediaViewerEntryPoint
            val savedStateMap = buildContext.savedStateMap
            val backStack = BackStack<MediaGalleryFlowNode.NavTarget>(MediaGalleryFlowNode.NavTarget.Root, savedStateMap)
            val overlay = Overlay<MediaGalleryFlowNode.NavTarget>(savedStateMap)
            val node = MediaGalleryFlowNode(backStack, buildContext, plugins, overlay)
            node.mediaViewerEntryPoint = mediaViewerEntryPoint
            node.callback = node.plugins.filterIsInstance<`RoomDetailsFlowNode$resolve$callback$5`>().singleOrNull()
                ?: error("Make sure to actually pass a Callback plugin to your node")
            return node
        }
    }
}
