/*
 * Builds one of four objects from a shared set of eight providers, picking which by the integer
 * passed to the factory. Callers create `MetroFactory` with a `classId`, assign all eight
 * `lateinit` provider fields, and then call `invoke()`. Each branch calls the providers, casts
 * each result to the type that branch expects, and then either passes the values to a constructor
 * or assigns them to properties. The same provider field feeds different parameters from branch to
 * branch: `client` becomes `SpacePresenter.client` for id 0, `cacheDir` for id 1 and
 * `infoWindowManager` for id 2.
 */
package io.element.android.features.space.impl.root

import com.google.gson.GsonBuilder
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.cachecleaner.impl.DefaultCacheCleaner
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.joinroom.impl.di.DefaultForgetRoom
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.location.impl.show.ShowLocationPresenter
import io.element.android.features.preferences.impl.advanced.DefaultMediaPreviewConfigStateStore
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.media.DefaultVideoDownloadGate
import io.element.android.libraries.matrix.impl.spaces.RustSpaceRoomList
import io.element.android.libraries.preferences.impl.DefaultIntegrationProvisioningService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.maplibre.android.maps.AnnotationManager

/**
 * Stores the eight dependencies as public read-only properties and has no logic of its own. Branch
 * 0 of `MetroFactory.invoke()` builds instances of it.
 */
public class SpacePresenter(
  public val spaceRoomList: RustSpaceRoomList,
  public val room: BaseRoom,
  public val client: RustMatrixClient,
  public val seenInvitesStore: DefaultSeenInvitesStore,
  public val joinRoom: DefaultKnockRoom,
  public val acceptDeclineInvitePresenter: Presenter<*>,
  public val sessionCoroutineScope: CoroutineScope,
  public val spaceService: GsonBuilder,
) {
  /**
   * Shared factory: [classId] selects which object is built from the same eight providers.
   */
  public class MetroFactory(
    public val classId: Int,
  ) : Factory<Any> {
    /**
     * None of the eight provider fields has a default value. Any of them still unassigned when
     * `invoke()` reads it throws `UninitializedPropertyAccessException`, so every one must be set
     * before the first call, whichever `classId` is used.
     */
    public lateinit var acceptDeclineInvitePresenter: Provider<*>

    public lateinit var client: Provider<*>

    public lateinit var joinRoom: Provider<*>

    public lateinit var room: Provider<*>

    public lateinit var seenInvitesStore: Provider<*>

    public lateinit var sessionCoroutineScope: Provider<*>

    public lateinit var spaceRoomList: Provider<*>

    public lateinit var spaceService: Provider<*>

    /**
     * Every call runs all eight providers again, so whether two built objects share dependencies
     * depends only on what each provider returns. Each `as` cast targets a non-null type, so a
     * provider that returns null or an object of another type makes the call throw instead of
     * returning.
     */
    public override operator fun invoke(): Any {
      // Only 0, 1 and 2 have their own branches. Any other value, such as -1 or 7, takes the
      // `else` branch.
      when (classId) {
        0 -> {
          // Providers are read in the order of the constructor parameters, one local per
          // parameter. If a provider has side effects, this order is the order in which they
          // happen.
          val instance0000: RustSpaceRoomList = this.spaceRoomList.invoke() as RustSpaceRoomList
          val instance0001: BaseRoom = this.room.invoke() as BaseRoom
          val instance0002: RustMatrixClient = this.client.invoke() as RustMatrixClient
          val instance0003: DefaultSeenInvitesStore = this.seenInvitesStore.invoke() as
              DefaultSeenInvitesStore
          val instance0004: DefaultKnockRoom = this.joinRoom.invoke() as DefaultKnockRoom
          val instance0005: Presenter<*> = this.acceptDeclineInvitePresenter.invoke() as
              Presenter<*>
          val instance0006: CoroutineScope = this.sessionCoroutineScope.invoke() as CoroutineScope
          val instance0007: GsonBuilder = this.spaceService.invoke() as GsonBuilder
          return SpacePresenter(
            spaceRoomList = instance0000,
            room = instance0001,
            client = instance0002,
            seenInvitesStore = instance0003,
            joinRoom = instance0004,
            acceptDeclineInvitePresenter = instance0005,
            sessionCoroutineScope = instance0006,
            spaceService = instance0007,
          )
        }
        1 -> {
          // The field names mean nothing here: `spaceRoomList` supplies the coroutine scope, and
          // `room` supplies the dispatchers.
          val instance0000: CoroutineScope = this.spaceRoomList.invoke() as CoroutineScope
          val instance0001: CoroutineDispatchers = this.room.invoke() as CoroutineDispatchers
          // Two `File` values come from two different providers, `client` and `seenInvitesStore`,
          // and go to `cacheDir` and `appCacheDir` in that order. Swapping the providers would
          // swap the two directories.
          val instance0002: File = this.client.invoke() as File
          val instance0003: File = this.seenInvitesStore.invoke() as File
          val instance0004: DefaultAppPreferencesStore = this.joinRoom.invoke() as
              DefaultAppPreferencesStore
          val instance0005: MediaCacheGuard = this.acceptDeclineInvitePresenter.invoke() as
              MediaCacheGuard
          val instance0006: DatabaseSessionStore = this.sessionCoroutineScope.invoke() as
              DatabaseSessionStore
          val instance0007: DefaultSessionObserver = this.spaceService.invoke() as
              DefaultSessionObserver
          return DefaultCacheCleaner(
            coroutineScope = instance0000,
            dispatchers = instance0001,
            cacheDir = instance0002,
            appCacheDir = instance0003,
            appPreferencesStore = instance0004,
            mediaCacheGuard = instance0005,
            sessionStore = instance0006,
            sessionObserver = instance0007,
          )
        }
        2 -> {
          // This branch reads `joinRoom` before `room`, unlike the other branches. It also casts
          // both results to `DefaultKnockRoom`, so both providers must return that type.
          val instance0000: RustMatrixClient = this.spaceRoomList.invoke() as RustMatrixClient
          val instance0001: DefaultKnockRoom = this.joinRoom.invoke() as DefaultKnockRoom
          val instance0002: DefaultKnockRoom = this.room.invoke() as DefaultKnockRoom
          val instance0003: DefaultReportRoom = this.client.invoke() as DefaultReportRoom
          val instance0004: DefaultForgetRoom = this.sessionCoroutineScope.invoke() as
              DefaultForgetRoom
          val instance0005: Presenter<*> = this.acceptDeclineInvitePresenter.invoke() as
              Presenter<*>
          val instance0006: BuildMeta = this.spaceService.invoke() as BuildMeta
          val instance0007: DefaultSeenInvitesStore = this.seenInvitesStore.invoke() as
              DefaultSeenInvitesStore
          // This object is built with the no-argument constructor, and its state is then set one
          // property at a time. Until the last assignment below runs, it exists only partly
          // configured.
          val result = AnnotationManager()
          result.mapView = instance0000
          result.iconManager = instance0001
          result.infoWindowManager = instance0002
          result.annotationsArray = instance0003
          result.selectedMarkers = instance0004
          result.maplibreMap = instance0005
          result.shapeAnnotations = instance0006
          result.markers = instance0007
          return result
        }
        else -> {
          // Reached for every `classId` other than 0, 1 and 2. Here `sessionCoroutineScope` feeds
          // the fifth argument, `stringProvider`, rather than a scope parameter.
          val instance0000: DefaultAppPreferencesStore = this.spaceRoomList.invoke() as
              DefaultAppPreferencesStore
          val instance0001: DefaultSessionPreferencesStore = this.room.invoke() as
              DefaultSessionPreferencesStore
          val instance0002: DefaultMediaPreviewConfigStateStore = this.client.invoke() as
              DefaultMediaPreviewConfigStateStore
          val instance0003: MatrixClientProvider = this.seenInvitesStore.invoke() as
              MatrixClientProvider
          val instance0004: CoroutineScope = this.sessionCoroutineScope.invoke() as CoroutineScope
          val instance0005: DefaultFeatureFlagService = this.joinRoom.invoke() as
              DefaultFeatureFlagService
          val instance0006: DefaultVideoDownloadGate = this.acceptDeclineInvitePresenter.invoke() as
              DefaultVideoDownloadGate
          val instance0007: DefaultIntegrationProvisioningService = this.spaceService.invoke() as
              DefaultIntegrationProvisioningService
          // Arguments are passed by name, so the pairing of each local with its parameter comes
          // from these names and not from the order of the locals. For example, `instance0002`,
          // the media preview store, goes to `buildMeta`.
          return ShowLocationPresenter(
            mode = instance0000,
            locationActions = instance0001,
            buildMeta = instance0002,
            dateFormatter = instance0003,
            stringProvider = instance0004,
            joinedRoom = instance0005,
            liveLocationShareManager = instance0006,
            permissionsPresenter = instance0007,
          )
        }
      }
    }
  }
}
