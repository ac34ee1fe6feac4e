package io.element.android.features.invite.impl

import coil3.ImageLoader
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import element.android.x.freiheit.R
import io.element.android.features.invitepeople.impl.DefaultInviteFriendsUseCase
import io.element.android.features.login.impl.login.LoginHelper
import io.element.android.features.messages.impl.stickers.NativeStickerPackDecoder
import io.element.android.features.messages.impl.stickers.NativeStickerRepository
import io.element.android.features.messages.impl.stickers.NativeStickerRepositoryLimits
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPresenter
import io.element.android.features.rageshake.impl.bugreport.BugReportPresenter
import io.element.android.features.roomdetails.impl.members.details.RoomMemberDetailsPresenterFactory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatterFull
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Semaphore

/** Accepts a room invite. */
class DefaultAcceptInvite {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var client: Provider<*>? = null
        @JvmField var joinRoom: Provider<*>? = null
        @JvmField var notificationCleaner: Provider<*>? = null
        @JvmField var seenInvitesStore: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // R8 merged the accept-invite use case into coil's ImageLoader.Builder: its four slots hold the inputs
            // (client, join room, notification cleaner, seen invites store), as the accept/decline presenter reads it.
            0 -> ImageLoader.Builder().also {
                it.application = client!!()!!
                it.defaults = joinRoom!!()!!
                it.componentRegistry = notificationCleaner!!()!!
                it.extras = seenInvitesStore!!()!!
            }
            // QR code login's account provider screens: authentication service, account providers, access control, gate.
            5 -> LoginHelper(notificationCleaner!!()!!, client!!()!!, joinRoom!!()!!, seenInvitesStore!!()!!)
            // Feature flags, rageshake preferences presenter, app preferences store, build meta.
            10 -> AppDeveloperSettingsPresenter(notificationCleaner!!()!!, client!!()!!, joinRoom!!()!!, seenInvitesStore!!()!!)
            // Bug reporter, crash data store, screenshot holder, app scope.
            12 -> BugReportPresenter(notificationCleaner!!()!!, client!!()!!, joinRoom!!()!!, seenInvitesStore!!()!!)
            // Joined room, user profile presenter factory, encryption service, clipboard helper.
            13 -> RoomMemberDetailsPresenterFactory(client!!()!!, joinRoom!!()!!, seenInvitesStore!!()!!, notificationCleaner!!()!!)
            // A date formatter of the session: string provider, local date time, date formatters, day formatter.
            16 -> DefaultDateFormatterFull(client!!()!!, notificationCleaner!!()!!, joinRoom!!()!!, seenInvitesStore!!()!!)
            // String provider, client, build meta, permalink builder.
            17 -> DefaultInviteFriendsUseCase(joinRoom!!()!!, client!!()!!, notificationCleaner!!()!!, seenInvitesStore!!()!!)
            // Push database, date formatter, dispatchers, preferences data store factory.
            25 -> DefaultPushDataStore(notificationCleaner!!()!!, client!!()!!, joinRoom!!()!!, seenInvitesStore!!()!!)
            // The session's native sticker catalog: client, session scope, dispatchers (decoding off the main
            // thread) and the string provider (the personal pack's title); reads limited as the limits say (3).
            7 -> NativeStickerRepository(
                client = client!!() as RustMatrixClient,
                sessionScope = joinRoom!!() as CoroutineScope,
                decodeContext = (notificationCleaner!!() as CoroutineDispatchers).computation,
                decoder = NativeStickerPackDecoder(),
                limits = NativeStickerRepositoryLimits(),
                timeSource = TimeSource.Monotonic,
                reads = Semaphore(3),
                personalPackTitle = (seenInvitesStore!!() as AndroidStringProvider).getString(R.string.screen_stickers_personal_pack_title),
            )
            else -> error("no binding $classId")
        }
    }
}
