/*
 * Logs a Matrix user out of the server, closes that user's client and removes the stored session,
 * and also builds a range of app objects through one shared factory. logout runs its steps in a
 * fixed order, and logoutAll reads every stored session and runs logout on each in turn.
 * MetroFactory keeps two lateinit providers that must both be set before invoke is called. Its
 * classId picks one branch, which casts what the providers return and wires up the result. The
 * branches use the providers by position, not by field name: sessionStore is always the first
 * input and matrixClientProvider the second, whatever type each branch casts them to.
 */
package io.element.android.features.logout.impl

import android.content.SharedPreferences
import android.icu.text.MeasureFormat

import androidx.compose.runtime.mutableStateOf
import androidx.work.WorkManager

import coil3.util.booleanKey
import coil3.util.intKey
import coil3.util.stringKey


import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory

import io.element.android.features.analytics.impl.AnalyticsOptInPresenter
import io.element.android.features.cachecleaner.impl.DefaultCacheCleaner1
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.lockscreen.impl.LockScreenConfig
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.qrcode.DefaultQrCodeLoginManager
import io.element.android.features.messages.impl.voicemessages.timeline.DefaultRedactedVoiceMessageManager
import io.element.android.features.migration.impl.migrations.AppMigration02
import io.element.android.features.poll.impl.create.CreatePollPresenter
import io.element.android.features.rageshake.impl.reporter.DefaultBugReportAppNameProvider
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultDurationFormatter
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainerLambda
import io.element.android.libraries.featureflag.impl.PreferencesFeatureFlagProvider
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.media.DefaultVideoDownloadGate
import io.element.android.libraries.matrix.impl.media.SharedPreferencesProvider
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache
import io.element.android.libraries.mediaplayer.api.MediaPlayer
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.services.analytics.api.AnalyticsService

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.Lazy
import kotlin.time.Clock

import kotlinx.coroutines.CoroutineScope

import okhttp3.OkHttpClient

import timber.log.Timber

/**
 * The store and the client provider are the only state the class holds, so calls on one instance
 * share nothing else.
 */
class DefaultLogoutUseCase(
    private val sessionStore: DatabaseSessionStore,
    private val matrixClientProvider: MatrixClientProvider,
) : LogoutUseCase {
    /**
     * The steps run in this order: look up the client, log out on the server, close the client,
     * remove the session. If any step throws, the later steps do not run, and the session row
     * stays in the store.
     */
    override suspend fun logout(
        userId: String,
        ignoreSdkError: Boolean,
    ) {
        // The client is looked up by the same id that later names the session row to remove, so
        // the client that is closed and the row that is dropped belong to the same user.
        val matrixClient = matrixClientProvider.getClient(userId = UserId(userId))
        // ignoreSdkError is passed through unchanged. A logout that returns removes the session
        // entry, whatever its result reports.
        val logoutResult = matrixClient.logout(
            userId = UserId(userId),
            ignoreSdkError = ignoreSdkError
        )

        // logoutResult is only logged, and no later step reads it.
        Timber.d("Logged out from server: $logoutResult")

        // Closing comes before removal, so the session row still exists while the client shuts
        // down. If close throws, the row is kept.
        matrixClient.close()
        Timber.d("Client closed")

        // Remove the store
        Timber.d("Remove the session from the session store")
        // The row is keyed by the raw userId string, the same string that was wrapped in UserId
        // for the lookup and the logout call.
        sessionStore.removeSession(sessionId = userId)
    }

    /**
     * Sessions are logged out one at a time, in the order getAllSessions returns them. Each logout
     * suspends until it finishes before the next one starts. If one logout throws, the loop stops
     * and the remaining sessions stay stored. With no sessions, the method does nothing.
     */
    override suspend fun logoutAll(
        ignoreSdkError: Boolean,
    ) {
        val matrixSessions = sessionStore.getAllSessions()
        for (session in matrixSessions) {
            // The same ignoreSdkError value applies to every session in the loop.
            logout(
                userId = session.userId,
                ignoreSdkError = ignoreSdkError,
            )
        }
    }

    /**
     * Shared factory; [classId] selects which object [invoke] builds from the two providers.
     */
    class MetroFactory(private val classId: Int) : Factory<Any> {
        /**
         * Both providers are lateinit. Reading either one in invoke before it is assigned throws
         * UninitializedPropertyAccessException. Because their type is a star projection, every
         * branch has to cast what invoke returns.
         */
        lateinit var matrixClientProvider: Provider<*>
        /**
         * Every numbered branch invokes this provider first. The else branch does not invoke it
         * and passes it on as a lazy instead.
         */
        lateinit var sessionStore: Provider<*>

        /**
         * No result is cached here, so each call runs its branch again. A cast that does not match
         * the runtime type of a provider's result throws ClassCastException.
         */
        override fun invoke(): Any {
            val s: String? = null
            // Any classId outside 0 to 23 reaches the else branch, so an unknown id builds a
            // scheduler instead of failing.
            return when (classId) {
                0 -> {
                    val store = this.sessionStore.invoke() as DatabaseSessionStore
                    val provider = matrixClientProvider.invoke() as MatrixClientProvider
                    // The arguments follow the constructor order: the store first, then the client
                    // provider.
                    DefaultLogoutUseCase(store, provider)
                }
                1 -> {
                    val meta = this.sessionStore.invoke() as BuildMeta
                    // The result is cast and then discarded. The cast still runs, so a provider of
                    // the wrong type fails here even though the value is never used.
                    matrixClientProvider.invoke() as AnalyticsService
                    val presenter = AnalyticsOptInPresenter(0)
                    presenter.buildMeta = meta
                    presenter
                }
                2 -> {
                    val service = this.sessionStore.invoke() as AnalyticsService
                    val meta = matrixClientProvider.invoke() as BuildMeta
                    val presenter = ReportRoomPresenter(1)
                    presenter.roomId = service
                    presenter.reportRoom = meta
                    presenter
                }
                3 -> {
                    val factory = this.sessionStore.invoke() as DefaultPreferencesDataStoreFactory
                    // This value is cast only to check its type, and nothing in this branch reads
                    // the config.
                    matrixClientProvider.invoke() as LockScreenConfig
                    // The store and its three keys. The keys are typed differently: the PIN is a string,
                    // the remaining attempts an int and the biometric flag a boolean. Reading a key with
                    // another type would not match.
                    listOf(
                        factory.create("pin_code_store"),
                        stringKey("encoded_pin_code"),
                        intKey("remaining_pin_code_attempts"),
                        booleanKey("biometric_unlock_enabled"),
                    )
                }
                4 -> {
                    val biometricManager = this.sessionStore.invoke() as DefaultBiometricAuthenticatorManager
                    val pinCodeManager = matrixClientProvider.invoke() as DefaultPinCodeManager
                    // The two managers are only paired, not linked to each other. The biometric
                    // manager is first and the PIN manager second.
                    Pair(biometricManager, pinCodeManager)
                }
                5 -> {
                    val connection = this.sessionStore.invoke() as DefaultElementClassicConnection
                    val store = matrixClientProvider.invoke() as DatabaseSessionStore
                    // The connection and the store are returned as a pair, connection first.
                    // Neither is wired to the other.
                    Pair(connection, store)
                }
                6 -> {
                    val manager = this.sessionStore.invoke() as DefaultQrCodeLoginManager
                    val dispatchers = matrixClientProvider.invoke() as CoroutineDispatchers
                    val presenter = CreatePollPresenter(6)
                    presenter.messageComposerContext = manager
                    presenter.navigateUp = dispatchers
                    // mode starts as true and repository as false. Each call creates fresh
                    // holders, so two presenters never share these values.
                    presenter.mode = mutableStateOf(true)
                    presenter.repository = AtomicBoolean(false)
                    presenter
                }
                7 -> {
                    val dispatchers = this.sessionStore.invoke() as CoroutineDispatchers
                    val player = matrixClientProvider.invoke() as MediaPlayer
                    // The manager is built without arguments and gets its dispatchers and player
                    // through field assignment.
                    val manager = DefaultRedactedVoiceMessageManager()
                    manager.dispatchers = dispatchers
                    manager.mediaPlayer = player
                    manager
                }
                8 -> {
                    val store = this.sessionStore.invoke() as DatabaseSessionStore
                    val factory = matrixClientProvider.invoke() as DefaultSessionPreferencesStoreFactory
                    // Branches 8, 9 and 10 build the same migration class, each with a different
                    // constructor argument and a different second input stored in
                    // sessionPreferenceStoreFactory. In all three, the store comes from the first
                    // provider.
                    val migration = AppMigration02(0)
                    migration.sessionStore = store
                    migration.sessionPreferenceStoreFactory = factory
                    migration
                }
                9 -> {
                    val store = this.sessionStore.invoke() as DatabaseSessionStore
                    val provider = matrixClientProvider.invoke() as MatrixClientProvider
                    val migration = AppMigration02(1)
                    migration.sessionStore = store
                    migration.sessionPreferenceStoreFactory = provider
                    migration
                }
                10 -> {
                    val store = this.sessionStore.invoke() as DatabaseSessionStore
                    val scheduler = matrixClientProvider.invoke() as DefaultWorkManagerScheduler
                    val migration = AppMigration02(2)
                    migration.sessionStore = store
                    migration.sessionPreferenceStoreFactory = scheduler
                    migration
                }
                11 -> {
                    // The factory's result is dropped, so only whatever the call itself does
                    // matters here.
                    DefaultBugReportAppNameProvider.MetroFactory.invoke()
                    this.sessionStore.invoke() as DefaultEnterpriseService
                    val store = matrixClientProvider.invoke() as DatabaseSessionStore
                    // The store from the second provider is returned unchanged.
                    store
                }
                12 -> {
                    val provider = this.sessionStore.invoke() as LocalDateTimeProvider
                    val formatters = matrixClientProvider.invoke() as DateFormatters
                    // Branches 12 and 13 run identical code and return a pair with the provider
                    // first and the formatters second.
                    Pair(provider, formatters)
                }
                13 -> {
                    val provider = this.sessionStore.invoke() as LocalDateTimeProvider
                    val formatters = matrixClientProvider.invoke() as DateFormatters
                    Pair(provider, formatters)
                }
                14 -> {
                    val observer = this.sessionStore.invoke() as DefaultLocaleChangeObserver
                    val locale = matrixClientProvider.invoke() as Locale
                    val formatter = DefaultDurationFormatter()
                    // The formatter joins the observer's listeners before its formatter field is
                    // set, so for a moment it sits in that list without a MeasureFormat. If the
                    // observer provider returns the same observer each time, every call adds
                    // another listener.
                    observer.listeners.add(formatter)
                    // WIDE spells units out in full, so in an English locale five minutes comes
                    // out as "5 minutes" rather than the SHORT form "5 min".
                    val instance = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE)
                    formatter.formatter = instance
                    formatter
                }
                15 -> {
                    val clock = this.sessionStore.invoke() as Clock
                    matrixClientProvider.invoke() as DateFormatterBindingContainerLambda
                    val provider = LocalDateTimeProvider()
                    // Only the clock is used. The second provider is cast just to check its type.
                    provider.clock = clock
                    provider
                }
                16 -> {
                    val meta = this.sessionStore.invoke() as BuildMeta
                    val factory = matrixClientProvider.invoke() as DefaultPreferencesDataStoreFactory
                    val provider = PreferencesFeatureFlagProvider()
                    provider.buildMeta = meta
                    // Feature flags live in their own named store, separate from the
                    // "elementx_preferences" store that branch 20 builds.
                    provider.store = factory.create("elementx_featureflag")
                    provider
                }
                17 -> {
                    val preferencesProvider = this.sessionStore.invoke() as SharedPreferencesProvider
                    val scope = matrixClientProvider.invoke() as CoroutineScope
                    // The gate reads the video download flag from the preferences itself, and starts
                    // collecting it in the given scope as soon as it is built.
                    DefaultVideoDownloadGate(scope, preferencesProvider)
                }
                18 -> {
                    val meta = this.sessionStore.invoke() as BuildMeta
                    // This five-element list is what gets assigned to pushClientSecret below.
                    val builder = listOf(
                        if (!"".isBlank()) "" else null,
                        if (!"".isBlank()) "" else null,
                        if (!"".isBlank()) "" else null,
                        if (!"".isBlank()) "" else null,
                        if (!"".isBlank()) "" else s,
                    )
                    val service = matrixClientProvider.invoke() as AnalyticsService
                    val subscriber = DefaultPusherSubscriber()
                    subscriber.buildMeta = meta
                    subscriber.pushClientSecret = builder
                    subscriber.userPushStoreFactory = service
                    subscriber
                }
                19 -> {
                    val client = this.sessionStore.invoke() as OkHttpClient
                    val interceptor = matrixClientProvider.invoke() as DynamicHttpLoggingInterceptor
                    // newBuilder starts from the given client's settings, and build returns a new
                    // client. The original client does not get the interceptor.
                    val builder = client.newBuilder()
                    // Interceptors run in the order they were added, so this one runs after any
                    // the original client already had.
                    builder.addInterceptor(interceptor)
                    builder.build()
                }
                20 -> {
                    val meta = this.sessionStore.invoke() as BuildMeta
                    val factory = matrixClientProvider.invoke() as DefaultPreferencesDataStoreFactory
                    val store = DefaultAppPreferencesStore()
                    store.buildMeta = meta
                    // The app preferences use their own named store, separate from the feature
                    // flag store in branch 16.
                    store.store = factory.create("elementx_preferences")
                    store
                }
                21 -> {
                    val manager = this.sessionStore.invoke() as DefaultNotificationDrawerManager
                    val scope = matrixClientProvider.invoke() as CoroutineScope
                    // Manager and scope are returned as a pair and not wired together.
                    Pair(manager, scope)
                }
                22 -> {
                    val observer = this.sessionStore.invoke() as DefaultSessionObserver
                    val preferences = matrixClientProvider.invoke() as SharedPreferences
                    // Each store instance locks on itself, so locking serializes callers of the
                    // same instance only.
                    DatabaseSessionStore(observer, preferences)
                }
                23 -> {
                    val memberProfilesCache = this.sessionStore.invoke() as RoomMemberProfilesCache
                    val roomNamesCache = matrixClientProvider.invoke() as RoomNamesCache
                    // The two caches are returned as a pair, member profiles first and room names
                    // second.
                    Pair(memberProfilesCache, roomNamesCache)
                }
                else -> {
                    // This provider is never invoked here. It reaches the scheduler as a Lazy, so
                    // WorkManager is fetched only when the scheduler first asks for it, and
                    // DoubleCheck ensures the provider runs at most once.
                    val sessionStore = this.sessionStore
                    // Reuse the provider when it is already lazy, otherwise memoize it
                    val lazy = if (sessionStore is Lazy<*>) sessionStore else DoubleCheck.lazy(sessionStore)
                    // If this cast fails, the scheduler is never built and no listener is added.
                    val observer = matrixClientProvider.invoke() as DefaultSessionObserver
                    @Suppress("UNCHECKED_CAST")
                    val scheduler = DefaultWorkManagerScheduler(lazy as Lazy<WorkManager>)
                    val listener = DefaultCacheCleaner1(6)
                    // The listener holds a reference back to the scheduler. Once it is added to
                    // the observer's listeners, the observer keeps both the listener and the
                    // scheduler reachable.
                    listener.`this$0` = scheduler
                    observer.listeners.add(listener)
                    // The scheduler is returned, not the listener. The listener stays reachable
                    // only through the observer.
                    scheduler
                }
            }
        }
    }
}
