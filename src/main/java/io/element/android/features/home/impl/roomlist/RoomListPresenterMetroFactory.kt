/*
 * Builds one of two presenter objects on demand, choosing which from the classId given at
 * construction: 0 yields a RoomListPresenter, and any other value yields JoinRoomPresenter(1).
 * Sixteen lateinit slots hold providers and factories, and all of them must be assigned before
 * invoke runs. Each call to invoke creates a new instance. It then resolves every slot by calling
 * it, casts each result to the type the target property expects, assigns it, and returns the
 * instance. Both branches read all sixteen slots, but each branch sends a given slot to a
 * different property, so a slot's name describes only its role in branch 0.
 */
package io.element.android.features.home.impl.roomlist

import com.caverock.androidsvg.SVG
import com.squareup.moshi.JsonReader.Options
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.loggedin.SendQueues.MetroFactory as SendQueuesMetroFactory
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.home.impl.HomePresenter.MetroFactory as HomePresenterMetroFactory
import io.element.android.features.home.impl.datasource.RoomListDataSource
import io.element.android.features.home.impl.filters.RoomListFiltersPresenter.MetroFactory as RoomListFiltersPresenterMetroFactory
import io.element.android.features.invite.impl.DefaultAcceptInvite.MetroFactory as DefaultAcceptInviteMetroFactory
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.joinroom.impl.JoinRoomPresenter
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.preferences.impl.tasks.DefaultMarkRoomAsRead
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.dateformatter.impl.DateFormatters.MetroFactory as DateFormattersMetroFactory
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.push.impl.troubleshoot.PushProvidersTest.MetroFactory as PushProvidersTestMetroFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.slashcommands.impl.CommandParser.MetroFactory as CommandParserMetroFactory
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher
import kotlinx.coroutines.CoroutineScope

/**
 * classId is fixed for the factory's lifetime, so every invoke on one factory takes the same
 * branch. The declared result is Any?, but invoke always returns a non-null instance.
 */
public class `RoomListPresenter$MetroFactory`(val classId: Int) : Factory<Any?> {
  /**
   * Reading any of these slots before it is assigned throws UninitializedPropertyAccessException.
   * Assignments can happen in any order, as long as all of them finish before the first invoke.
   */
  lateinit var roomListDataSource: Provider<*>
  lateinit var analyticsService: Provider<*>
  /**
   * Slots typed Factory rather than Provider are cast to one concrete factory class before use. If
   * a factory of any other class is assigned, the cast throws ClassCastException.
   */
  lateinit var filtersPresenter: Factory<*>
  lateinit var announcementService: Provider<*>
  lateinit var globalSearchPresenter: Provider<*>
  lateinit var fullScreenIntentPermissionsPresenter: Provider<*>
  lateinit var featureFlagService: Provider<*>
  lateinit var acceptDeclineInvitePresenter: Provider<*>
  lateinit var searchPresenter: Factory<*>
  lateinit var coldStartWatcher: Provider<*>
  lateinit var spaceFiltersPresenter: Provider<*>
  lateinit var seenInvitesStore: Provider<*>
  lateinit var markRoomAsRead: Factory<*>
  lateinit var batteryOptimizationPresenter: Provider<*>
  lateinit var leaveRoomPresenter: Provider<*>
  lateinit var client: Provider<*>

  /**
   * Only the exact value 0 selects the room list branch. For example, classId 3 or -1 falls
   * through to else and builds the join room presenter.
   */
  override fun invoke(): Any = when (classId) {
    0 -> {
      // The client is resolved once and kept in a local because it is used twice. It is assigned
      // to the presenter here, and its encryptionService is read at the end, so both uses see the
      // same object within this call.
      val client = this.client.invoke() as RustMatrixClient
      // The no-argument constructor leaves every dependency for property assignment. The instance
      // is not complete until this block has assigned every property below.
      val instance = RoomListPresenter()
      instance.client = client
      instance.leaveRoomPresenter = this.leaveRoomPresenter.invoke() as Presenter<*>
      instance.roomListDataSource = this.roomListDataSource.invoke() as RoomListDataSource
      instance.filtersPresenter = (this.filtersPresenter as RoomListFiltersPresenterMetroFactory).invoke() as Presenter<*>
      instance.searchPresenter = (this.searchPresenter as DefaultKnockRoomMetroFactory).invoke() as Presenter<*>
      instance.analyticsService = this.analyticsService.invoke() as AnalyticsService
      instance.acceptDeclineInvitePresenter = this.acceptDeclineInvitePresenter.invoke() as Presenter<*>
      instance.fullScreenIntentPermissionsPresenter = this.fullScreenIntentPermissionsPresenter.invoke() as Presenter<*>
      // This slot is declared as a Provider, but it is cast to a specific factory class before
      // invoke. The same happens to the space filters and global search slots.
      instance.batteryOptimizationPresenter = (this.batteryOptimizationPresenter as CommandParserMetroFactory).invoke() as Presenter<*>
      instance.markRoomAsRead = (this.markRoomAsRead as DefaultAcceptInviteMetroFactory).invoke() as DefaultMarkRoomAsRead
      instance.seenInvitesStore = this.seenInvitesStore.invoke() as DefaultSeenInvitesStore
      instance.announcementService = this.announcementService.invoke() as DefaultAnnouncementService
      // Resolved but not kept by the presenter.
      this.coldStartWatcher.invoke() as NoopAnalyticsColdStartWatcher
      instance.spaceFiltersPresenter = (this.spaceFiltersPresenter as DefaultKnockRoomMetroFactory).invoke() as Presenter<*>
      instance.globalSearchPresenter = (this.globalSearchPresenter as HomePresenterMetroFactory).invoke() as Presenter<*>
      instance.featureFlagService = this.featureFlagService.invoke() as DefaultFeatureFlagService
      // encryptionService comes from the local client and not from its own slot, so it always
      // matches the client assigned above.
      instance.encryptionService = client.encryptionService
      instance
    }
    else -> {
      // The constructor argument is the constant 1 on every call, whatever classId was.
      val instance = JoinRoomPresenter(1)
      instance.matrixClient = this.client.invoke() as RustMatrixClient
      // In this branch the slots are read in a different order and mapped to different properties.
      // Here the leaveRoomPresenter slot supplies roomId, cast to RustSessionVerificationService.
      instance.roomId = this.leaveRoomPresenter.invoke() as RustSessionVerificationService
      // Resolved but not kept by the presenter.
      this.roomListDataSource.invoke() as AnalyticsService
      instance.roomIdOrAlias = (this.filtersPresenter as PushProvidersTestMetroFactory).invoke() as Options
      instance.roomDescription = this.analyticsService.invoke() as SnackbarDispatcher
      instance.serverNames = this.acceptDeclineInvitePresenter.invoke() as DefaultIndicatorService
      instance.acceptDeclineInvitePresenter = this.fullScreenIntentPermissionsPresenter.invoke() as Presenter<*>
      instance.trigger = (this.searchPresenter as DateFormattersMetroFactory).invoke() as SVG
      instance.joinRoom = this.seenInvitesStore.invoke() as DefaultRageshakeFeatureAvailability
      instance.knockRoom = this.announcementService.invoke() as DefaultFeatureFlagService
      instance.cancelKnockRoom = this.coldStartWatcher.invoke() as DatabaseSessionStore
      instance.forgetRoom = this.featureFlagService.invoke() as DefaultSelfUpdateService
      // Resolved but not kept by the presenter.
      this.batteryOptimizationPresenter.invoke() as DefaultSessionEnterpriseService
      // The markRoomAsRead slot must hold a SendQueues factory in this branch, while branch 0
      // expects a DefaultAcceptInvite factory. One factory object therefore cannot satisfy both
      // classId values.
      instance.buildMeta = (this.markRoomAsRead as SendQueuesMetroFactory).invoke() as Presenter<*>
      instance.seenInvitesStore = this.spaceFiltersPresenter.invoke() as DefaultAppPreferencesStore
      // globalSearchPresenter is invoked directly here without a factory cast, unlike branch 0,
      // and its result must be a CoroutineScope.
      instance.spaceList = this.globalSearchPresenter.invoke() as CoroutineScope
      instance
    }
  }
}
