/*
 * Builds objects for dependency injection: one factory class, whose integer classId picks a branch
 * in invoke, and each branch builds a single object. Most branches call the upstream factory held
 * in pushGatewayNotifyRequest, cast it to a factory type chosen for that branch, cast its result,
 * and put that result into a field of a newly created object. Some branches add a second part that
 * needs no upstream, and a few just return the upstream result unchanged. pushGatewayNotifyRequest
 * must be set before invoke is called. The result is typed Any, so the caller has to know which
 * type its classId gives.
 */
package io.element.android.libraries.push.impl.test

import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.AtomicInt
import coil3.memory.MemoryCacheService
import com.squareup.moshi.JsonReader
import dev.chrisbanes.haze.Pool
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.MapFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.contentscanner.impl.DefaultEventContentValidationCache
import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.joinroom.impl.di.DefaultForgetRoom
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.knockrequests.impl.banner.KnockRequestsBannerPresenter
import io.element.android.features.licenses.impl.AssetLicensesProvider
import io.element.android.features.login.impl.registration.RegistrationService
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.messages.impl.draft.VolatileComposerDraftStore
import io.element.android.features.messages.impl.timeline.DefaultHtmlConverterProvider
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories
import io.element.android.features.migration.impl.DefaultMigrationStore
import io.element.android.features.migration.impl.migrations.AppMigration01
import io.element.android.features.migration.impl.migrations.AppMigration03
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsPresenter
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.space.impl.leave.LeaveSpacePresenter
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine
import io.element.android.features.verifysession.impl.incoming.`IncomingVerificationStateMachine$$ExternalSyntheticLambda0`
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.emoji.impl.recentemojis.DefaultAddRecentEmoji
import io.element.android.libraries.featureflag.impl.PreferencesFeatureFlagProvider
import io.element.android.libraries.matrix.impl.media.DefaultMediaCacheGuard
import io.element.android.libraries.matrix.impl.roomlist.RustRoomListService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.libraries.mediaviewer.impl.datasource.VirtualItemFactory
import io.element.android.libraries.network.interceptors.UserAgentInterceptor
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.push.impl.DefaultGetCurrentPushProvider
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayApiFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.slashcommands.impl.DefaultSlashCommandService
import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.x.di.AppBindingContainer
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class DefaultTestPush {
    /**
     * Shared factory: [classId] selects which binding is built, [pushGatewayNotifyRequest] is the
     * upstream factory supplying its dependency.
     */
    class MetroFactory(
        @JvmField val classId: Int,
    ) : Factory<Any> {
        /**
         * The upstream factory this instance reads from. Its required runtime type changes with
         * classId. If it is left null, or set to a factory of the wrong type, the cast in the
         * chosen branch throws when invoke runs, not when the field is assigned.
         */
        @JvmField
        var pushGatewayNotifyRequest: Factory<*>? = null

        /**
         * Nothing is cached here. Every call runs the upstream invoke again and builds a new
         * object, so calling it twice gives two separate instances unless the upstream itself
         * returns a shared one.
         */
        override fun invoke(): Any {
            return when (classId) {
                0 -> {
                    // Chains to another instance of this class. Two instances that name each other as
                    // upstream would recurse until the stack overflows.
                    // The connection pool's holder (branch 23), handed on as it is.
                    (pushGatewayNotifyRequest as MetroFactory).invoke()
                }
                1 -> {
                    // The upstream result must really be a DefaultMigrationStore, or this cast
                    // throws. Branch 4 builds the same presenter class with 5 in place of 1 and a
                    // different handle. Those two values are all that tells the two results apart.
                    val store = (pushGatewayNotifyRequest as DateFormatters.MetroFactory).invoke() as DefaultMigrationStore
                    val presenter = LeaveSpacePresenter(1)
                    presenter.leaveSpaceHandle = store
                    presenter
                }
                2 -> {
                    // Branches 2, 6 and 16 all cast the upstream to the same factory type, but
                    // each expects a different result type. So each of these factory instances
                    // needs an upstream set up to return the matching object.
                    val options = (pushGatewayNotifyRequest as DefaultAudioFocus.MetroFactory).invoke() as JsonReader.Options
                    val cache = DefaultEventContentValidationCache()
                    cache.contentScanner = options
                    // Each invocation gets its own empty ConcurrentHashMap, so two caches built by
                    // separate calls share no entries. The concurrent map lets several threads
                    // read and write the cache at once without outside locking.
                    cache.cache = ConcurrentHashMap()
                    cache
                }
                3 -> {
                    val presenter = (pushGatewayNotifyRequest as KnockRequestsBannerPresenter.MetroFactory).invoke() as ReportRoomPresenter
                    // The presenter is stored in the pool field of a new Pool. Branch 7 uses the
                    // same wrapping for a slash command service.
                    val pool = Pool()
                    pool.pool = presenter
                    pool
                }
                4 -> {
                    val provider = (pushGatewayNotifyRequest as DefaultOnSharedData.MetroFactory).invoke() as AssetLicensesProvider
                    val presenter = LeaveSpacePresenter(5)
                    presenter.leaveSpaceHandle = provider
                    presenter
                }
                5 -> {
                    // This map comes from a call that does not use pushGatewayNotifyRequest at
                    // all. Only the room in the second position of the returned Pair depends on
                    // the upstream.
                    val map = VolatileComposerDraftStore.MetroFactory.invoke()
                    val room = (pushGatewayNotifyRequest as DefaultKnockRoom.MetroFactory).invoke() as DefaultReportRoom
                    Pair(map, room)
                }
                6 -> {
                    val roomListService = (pushGatewayNotifyRequest as DefaultAudioFocus.MetroFactory).invoke() as RustRoomListService
                    // The room list service is stored as imageLoader on a service constructed with
                    // 0.
                    val memoryCacheService = MemoryCacheService(0)
                    memoryCacheService.imageLoader = roomListService
                    memoryCacheService
                }
                7 -> {
                    val service = (pushGatewayNotifyRequest as DefaultFtueService.MetroFactory).invoke() as DefaultSlashCommandService
                    val pool = Pool()
                    pool.pool = service
                    pool
                }
                8 -> {
                    val mentionSpanProvider = (pushGatewayNotifyRequest as CommandParser.MetroFactory).invoke() as MentionSpanProvider
                    val htmlConverterProvider = DefaultHtmlConverterProvider()
                    htmlConverterProvider.mentionSpanProvider = mentionSpanProvider
                    // The converter begins as a Compose state holding null. Readers that observe
                    // this state are recomposed once a converter is assigned later.
                    htmlConverterProvider.htmlConverter = mutableStateOf(null)
                    htmlConverterProvider
                }
                9 -> {
                    // The map is passed on without a cast, so its key and value types are checked
                    // only where TimelineItemPresenterFactories uses it.
                    val map = (pushGatewayNotifyRequest as MapFactory<*, *>).invoke()
                    TimelineItemPresenterFactories(map)
                }
                10 -> {
                    val room = (pushGatewayNotifyRequest as DefaultKnockRoom.MetroFactory).invoke() as DefaultForgetRoom
                    // Branches 10 and 11 both return a new AtomicInt(0). The only difference
                    // between them is the object placed in delegate.
                    val atomicInt = AtomicInt(0)
                    atomicInt.delegate = room
                    atomicInt
                }
                11 -> {
                    val pool = (pushGatewayNotifyRequest as VirtualItemFactory.MetroFactory).invoke() as Pool
                    val atomicInt = AtomicInt(0)
                    atomicInt.delegate = pool
                    atomicInt
                }
                12 -> {
                    val migration01 = (pushGatewayNotifyRequest as AppMigration01.MetroFactory).invoke() as AppMigration01
                    // Branch 13 builds the same migration class with 2 in place of 0 and a
                    // different object in migration01.
                    val migration03 = AppMigration03(0)
                    migration03.migration01 = migration01
                    migration03
                }
                13 -> {
                    val service = (pushGatewayNotifyRequest as SendQueues.MetroFactory).invoke() as DefaultAnnouncementService
                    val migration = AppMigration03(2)
                    migration.migration01 = service
                    migration
                }
                14 -> {
                    // Branches 14, 15 and 18 all cast the upstream to the same factory type, but
                    // expect a Presenter, an unchecked value and a PreferencesFeatureFlagProvider.
                    // The upstream instance chosen for each one decides which cast succeeds.
                    val presenter = (pushGatewayNotifyRequest as DefaultLogoutUseCase.MetroFactory).invoke() as Presenter<*>
                    val analyticsSettingsPresenter = AnalyticsSettingsPresenter(0)
                    analyticsSettingsPresenter.analyticsPreferencesPresenter = presenter
                    analyticsSettingsPresenter
                }
                15 -> {
                    // The result is not cast here, so any object returned upstream is stored in
                    // bugReporterUrlProvider as it is.
                    val visitor = (pushGatewayNotifyRequest as DefaultLogoutUseCase.MetroFactory).invoke()
                    val availability = DefaultRageshakeFeatureAvailability()
                    availability.bugReporterUrlProvider = visitor
                    availability
                }
                16 -> {
                    val service = (pushGatewayNotifyRequest as DefaultAudioFocus.MetroFactory).invoke() as RustSessionVerificationService
                    // The machine starts in State.Initial(false). The service is assigned before
                    // spec is called, and the block passed to spec holds a reference to the
                    // machine itself, set before spec is called.
                    val machine = IncomingVerificationStateMachine(IncomingVerificationStateMachine.State.Initial(false))
                    machine.sessionVerificationService = service
                    val specBlock = `IncomingVerificationStateMachine$$ExternalSyntheticLambda0`(0)
                    specBlock.`f$0` = machine
                    machine.spec(specBlock)
                    machine
                }
                17 -> {
                    val store = (pushGatewayNotifyRequest as IntentResolver.MetroFactory).invoke() as DefaultSessionPreferencesStore
                    val addRecentEmoji = DefaultAddRecentEmoji()
                    addRecentEmoji.sessionPreferencesStore = store
                    addRecentEmoji
                }
                18 -> {
                    val provider = (pushGatewayNotifyRequest as DefaultLogoutUseCase.MetroFactory).invoke() as PreferencesFeatureFlagProvider
                    // buildSet returns a read-only set with exactly one element, the provider. For
                    // example, a set-typed dependency filled only from this branch would contain
                    // just that provider.
                    buildSet { add(provider) }
                }
                19 -> {
                    val mediaCacheDirectory = (pushGatewayNotifyRequest as AppBindingContainer.ProvidesMediaCacheDirectoryMetroFactory).invoke() as File
                    // The directory returned upstream is passed straight to the constructor. The
                    // guard receives no other input from this factory.
                    val guard = DefaultMediaCacheGuard(mediaCacheDirectory)
                    // The guard sets up its parts directory, locks and flows itself.
                    guard
                }
                20 -> {
                    val interceptor = (pushGatewayNotifyRequest as DateFormatters.MetroFactory).invoke() as UserAgentInterceptor
                    // Connects time out after 30 seconds, and reads and writes after 60 seconds
                    // each. The user agent interceptor is added as an application interceptor.
                    // Every invocation builds a separate OkHttpClient, so clients built by
                    // different calls do not share a connection pool.
                    OkHttpClient.Builder()
                        .connectTimeout(30L, TimeUnit.SECONDS)
                        .readTimeout(60L, TimeUnit.SECONDS)
                        .writeTimeout(60L, TimeUnit.SECONDS)
                        .addInterceptor(interceptor)
                        .build()
                }
                21 -> {
                    // Same chaining as branch 0: the redirect URL provider (branch 22), handed on as it is.
                    (pushGatewayNotifyRequest as MetroFactory).invoke()
                }
                22 -> {
                    // The cast only checks that the upstream result is a
                    // DefaultOAuthRedirectUrlProvider. The same object is then returned.
                    val provider = (pushGatewayNotifyRequest as DefaultOAuthRedirectUrlProvider.MetroFactory).invoke() as DefaultOAuthRedirectUrlProvider
                    provider
                }
                23 -> {
                    // This is a type check followed by pass-through. Branch 0 relies on it when
                    // its upstream is a factory with classId 23.
                    val factory = (pushGatewayNotifyRequest as RegistrationService.MetroFactory).invoke() as DefaultPushGatewayApiFactory
                    factory
                }
                24 -> {
                    val store = (pushGatewayNotifyRequest as DefaultGetCurrentPushProvider.MetroFactory).invoke() as DefaultMigrationStore
                    // The push client secret gets its store from the upstream factory. That
                    // factory's result must be a DefaultMigrationStore, or this cast throws.
                    val secret = DefaultPushClientSecret()
                    secret.pushClientSecretStore = store
                    secret
                }
                else -> {
                    // Any classId that no branch above matches lands here, including negative
                    // values and values of 25 or more. The Android Resources object is stored on a
                    // new string provider.
                    val resources = (pushGatewayNotifyRequest as AppBindingContainer.ProvidesResourcesMetroFactory).invoke() as Resources
                    val provider = AndroidStringProvider()
                    provider.resources = resources
                    provider
                }
            }
        }
    }
}
