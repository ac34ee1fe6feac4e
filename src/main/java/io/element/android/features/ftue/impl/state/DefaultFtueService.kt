package io.element.android.features.ftue.impl.state

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.login.impl.login.LoginModePresenter
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.slashcommands.impl.DefaultSlashCommandService
import kotlinx.coroutines.CoroutineScope
import org.maplibre.compose.style.ImageManager

/** The first-time-use service of a session, built from its scope, analytics, permissions, lock screen, verification and preferences. */
class DefaultFtueService(
    sessionCoroutineScope: CoroutineScope,
    analyticsService: Any,
    permissionStateProvider: Any,
    lockScreenService: Any,
    sessionVerificationService: Any,
    sessionPreferencesStore: Any,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var sessionCoroutineScope: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null
        @JvmField var permissionStateProvider: Provider<*>? = null
        @JvmField var lockScreenService: Provider<*>? = null
        @JvmField var sessionVerificationService: Provider<*>? = null
        @JvmField var sessionPreferencesStore: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            0 -> DefaultFtueService(
                sessionCoroutineScope!!() as CoroutineScope,
                analyticsService!!()!!,
                permissionStateProvider!!()!!,
                lockScreenService!!()!!,
                sessionVerificationService!!()!!,
                sessionPreferencesStore!!()!!,
            )
            // The login mode presenter, held by the merged presenter class: the OAuth action flow, the
            // authentication service, the local network permission gate, the account provider data
            // source, the account provider history and the app scope.
            2 -> LoginModePresenter(2).also {
                it.oAuthActionFlow = analyticsService!!()
                it.authenticationService = permissionStateProvider!!()
                it.localNetworkPermissionGate = sessionCoroutineScope!!()
                it.accountProviderDataSource = lockScreenService!!()
                it.saveAccountProviderToHistory = sessionVerificationService!!()
                it.appCoroutineScope = sessionPreferencesStore!!()
            }
            // The room latest-event formatter, held by the six-slot merged class the room list summary reads:
            // the string provider, the room membership, profile change and state content formatters, a
            // second client formatter and the permalink parser.
            4 -> ImageManager().also {
                it.node = sessionCoroutineScope!!()
                it.bitmapIds = analyticsService!!()
                it.painterIds = permissionStateProvider!!()
                it.bitmapCounter = lockScreenService!!()
                it.painterCounter = sessionVerificationService!!()
                it.painterBitmaps = sessionPreferencesStore!!()
            }
            5 -> AndroidMediaPreProcessor()
            6 -> DefaultSlashCommandService()
            else -> error("no binding $classId")
        }
    }
}
