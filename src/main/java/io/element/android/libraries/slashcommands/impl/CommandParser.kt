/*
 * Builds one of eleven kinds of object from three providers that are set after construction, and
 * picks the kind by the integer id passed to the constructor. A caller creates MetroFactory with
 * an id, assigns appPreferencesStore, featureFlagService and stringProvider, then calls invoke.
 * Invoke reads each provider once and casts each result to the type that id expects. It then
 * either wires the values into a new object through its fields or packs them into a list, Pair or
 * Triple. The field names do not say what each id actually reads from them, and invoke returns
 * Any, so callers must know which shape their id yields.
 */
package io.element.android.libraries.slashcommands.impl

import android.content.Context

import androidx.camera.core.LegacySessionConfig
import androidx.webkit.internal.AssetHelper

import com.google.gson.GsonBuilder
import com.jsyn.engine.SynthesisEngine.InterleavingBuffer

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

import element.android.x.freiheit.R

import io.element.android.appnav.root.RootPresenter
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.troubleshoot.CurrentPushProviderTest
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushproviders.unifiedpush.troubleshoot.UnifiedPushTest
import io.element.android.libraries.qrcode.`QRCodeAnalyzer$$ExternalSyntheticLambda0`
import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestDelegate
import io.element.android.libraries.voicerecorder.impl.file.VoiceFileConfig
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

import java.io.File

import org.jsoup.safety.Cleaner

/**
 * Holds no state of its own and only scopes the nested factory.
 */
class CommandParser {
    /**
     * Shared factory whose three providers and built object depend on [`$r8$classId`].
     */
    class MetroFactory(
        @JvmField val `$r8$classId`: Int,
    ) : Factory<Any> {

        /**
         * Every branch of invoke reads all three fields, so all three must be set before the first
         * call. Reading a lateinit field before it is set throws
         * UninitializedPropertyAccessException. The type each field yields depends on the id, for
         * example a Context for id 6 and a RustMatrixClient for id 8.
         */
        lateinit var appPreferencesStore: Provider<*>
        lateinit var featureFlagService: Provider<*>
        /**
         * Typed as Factory rather than Provider, but invoke calls it the same way. It supplies a
         * string provider for ids 0, 2, 4, 5, 7 and 8, and other types elsewhere, such as a
         * DefaultPusherSubscriber for ids 3 and 6.
         */
        lateinit var stringProvider: Factory<*>

        /**
         * Each call invokes the providers again and returns a new result object. Two calls with id
         * 2, for example, return two distinct DefaultPusherSubscriber instances. A cast to a
         * non-null type throws when the provider returns null, and any cast throws on a value of
         * another type. Nullable casts let null through into the result.
         */
        override fun invoke(): Any {
            // Ids 0 to 9 each have their own branch. Any other value, negatives included, falls to
            // the else branch.
            return when (`$r8$classId`) {
                0 -> {
                    // The order of provider calls differs from branch to branch. If providers have
                    // side effects, keep that order, since it decides which provider runs first
                    // and which cast failure surfaces first.
                    val store = appPreferencesStore.invoke() as DefaultAppPreferencesStore?
                    val service = featureFlagService.invoke() as DefaultFeatureFlagService
                    val provider = stringProvider.invoke() as AndroidStringProvider?
                    // The lambda does not run until the lazy is first read. The default lazy is
                    // synchronized, so it runs at most once even across threads.
                    listOf(store, service, provider, lazy(`QRCodeAnalyzer$$ExternalSyntheticLambda0`(21)))
                }
                // Returns a RootPresenter whose three fields receive the provider values
                // unchanged, nulls included.
                1 -> {
                    val config = appPreferencesStore.invoke() as LegacySessionConfig?
                    val cleaner = featureFlagService.invoke() as Cleaner?
                    val options = stringProvider.invoke() as Pair<*, *>?
                    val presenter = RootPresenter(16)
                    presenter.crashDetectionPresenter = config
                    presenter.rageshakeDetectionPresenter = cleaner
                    presenter.appErrorStateService = options
                    presenter
                }
                2 -> {
                    val provider = stringProvider.invoke() as AndroidStringProvider?
                    val service = appPreferencesStore.invoke() as DefaultAppForegroundStateService?
                    val clientProvider = featureFlagService.invoke() as MatrixClientProvider
                    // Branches 2, 3 and 4 all return a DefaultPusherSubscriber but fill its fields
                    // from different providers. For id 2 buildMeta comes from stringProvider, for
                    // id 3 from featureFlagService, and for id 4 from appPreferencesStore.
                    val subscriber = DefaultPusherSubscriber()
                    subscriber.buildMeta = provider
                    subscriber.pushClientSecret = service
                    subscriber.userPushStoreFactory = clientProvider
                    subscriber
                }
                3 -> {
                    val provider = featureFlagService.invoke() as MatrixClientProvider
                    val manager = appPreferencesStore.invoke() as DefaultNotificationDrawerManager
                    // Here the third provider yields another DefaultPusherSubscriber, which may be
                    // null and becomes the userPushStoreFactory of the new one.
                    val subscriber = stringProvider.invoke() as DefaultPusherSubscriber?
                    val result = DefaultPusherSubscriber()
                    result.buildMeta = provider
                    result.pushClientSecret = manager
                    result.userPushStoreFactory = subscriber
                    result
                }
                4 -> {
                    val buffer = appPreferencesStore.invoke() as InterleavingBuffer?
                    val provider = stringProvider.invoke() as AndroidStringProvider?
                    val builder = featureFlagService.invoke() as GsonBuilder?
                    val subscriber = DefaultPusherSubscriber()
                    subscriber.buildMeta = buffer
                    subscriber.pushClientSecret = provider
                    subscriber.userPushStoreFactory = builder
                    subscriber
                }
                5 -> {
                    val service = featureFlagService.invoke() as DefaultPushService
                    // Only the string value of the UserId is kept, as sessionId. A null result
                    // fails the non-null cast before .value is read.
                    val value = (appPreferencesStore.invoke() as UserId).value
                    // The cast must be non-null because getString is called on this provider
                    // below. Both strings are resolved once, when the test is built.
                    val provider = stringProvider.invoke() as AndroidStringProvider
                    val test = CurrentPushProviderTest()
                    test.pushService = service
                    test.sessionId = value
                    test.stringProvider = provider
                    val delegate = NotificationTroubleshootTestDelegate(
                        provider.getString(R.string.troubleshoot_notifications_test_current_push_provider_title),
                        provider.getString(R.string.troubleshoot_notifications_test_current_push_provider_description),
                        12,
                    )
                    test.delegate = delegate
                    // The state is read from the delegate after the delegate is assigned, so the
                    // delegate must be built first. The test starts with the delegate's current
                    // state.
                    test.state = delegate.state
                    test
                }
                // Returns the three values as a Triple without building anything. Only the
                // subscriber may be null.
                6 -> {
                    val context = appPreferencesStore.invoke() as Context
                    val store = featureFlagService.invoke() as SharedPreferencesUnifiedPushStore
                    val subscriber = stringProvider.invoke() as DefaultPusherSubscriber?
                    Triple(context, store, subscriber)
                }
                7 -> {
                    // The two AssetHelper values come from different providers and go into
                    // different fields. Swapping the two reads would swap which field gets which
                    // value.
                    val distributorHelper = appPreferencesStore.invoke() as AssetHelper?
                    val webPageHelper = featureFlagService.invoke() as AssetHelper?
                    val provider = stringProvider.invoke() as AndroidStringProvider
                    val test = UnifiedPushTest()
                    test.unifiedPushDistributorProvider = distributorHelper
                    test.openDistributorWebPageAction = webPageHelper
                    test.stringProvider = provider
                    val delegate = NotificationTroubleshootTestDelegate(
                        provider.getString(R.string.troubleshoot_notifications_test_unified_push_title),
                        provider.getString(R.string.troubleshoot_notifications_test_unified_push_description),
                        8,
                    )
                    test.delegate = delegate
                    test.state = delegate.state
                    test
                }
                // Like id 6, this branch only bundles the values. The client and room casts are
                // non-null, while the string provider may be null.
                8 -> {
                    val client = appPreferencesStore.invoke() as RustMatrixClient
                    val room = featureFlagService.invoke() as JoinedRustRoom
                    val provider = stringProvider.invoke() as AndroidStringProvider?
                    Triple(client, room, provider)
                }
                // Providers are read in the order appPreferencesStore, stringProvider,
                // featureFlagService, which is not the order in which the fields are set.
                9 -> {
                    val parser = appPreferencesStore.invoke() as DefaultPermalinkParser?
                    val options = stringProvider.invoke() as Pair<*, *>?
                    val theme = featureFlagService.invoke() as MentionSpanTheme
                    val provider = MentionSpanProvider()
                    provider.permalinkParser = parser
                    provider.mentionSpanFormatter = options
                    provider.mentionSpanTheme = theme
                    provider
                }
                else -> {
                    // Catches every id outside 0 to 9. The file may be null, but the room must not
                    // be, because its roomId is read below.
                    val file = appPreferencesStore.invoke() as File?
                    // Only required to be non-null, it is not stored.
                    @Suppress("UNUSED_VARIABLE")
                    val config = featureFlagService.invoke() as VoiceFileConfig
                    val room = stringProvider.invoke() as BaseRoom
                    // Returns the file together with the room id's string value, such as
                    // Pair(null, value) when the file provider gives null. The room object itself
                    // is not kept.
                    Pair(file, room.roomId.value)
                }
            }
        }
    }
}
