package io.element.android.appnav.session

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.call.impl.RoomCallStatePresenter
import io.element.android.features.leaveroom.impl.LeaveRoomPresenter
import io.element.android.features.messages.impl.stickers.CustomStickerRepository
import io.element.android.features.roommembermoderation.impl.RoomMemberModerationPresenter
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.media.DefaultMediaDownloads
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaActions
import io.element.android.libraries.preferences.impl.DefaultIntegrationProvisioningService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.matrix.rustcomponents.sdk.Client
import org.maplibre.compose.style.ImageManager

/**
 * Keeps one client per signed-in user, restored from the stored session on first use; a closed client, or one
 * of a session that was since replaced (a new session path), is restored again, and the one it replaces is closed.
 */
class MatrixSessionCache internal constructor(
    private val sessionStore: DatabaseSessionStore,
    private val appCoroutineScope: CoroutineScope,
    /** Builds a restored client's media downloads. */
    private val mediaDownloadsFactory: ((RustMatrixClient) -> DefaultMediaDownloads)? = null,
) : MatrixClientProvider {
    private val mutex = Mutex()
    private val clients = HashMap<UserId, RustMatrixClient>()

    override suspend fun getClient(userId: UserId): MatrixClient = mutex.withLock {
        val session = sessionStore.getSession(userId.value) ?: throw IllegalStateException("No stored session for $userId")
        clients[userId]?.takeUnless { it.isShuttingDown || it.sessionPath != session.sessionPath } ?: restore(session).also { clients.put(userId, it)?.close() }
    }

    private fun restore(session: SessionData): RustMatrixClient {
        val scope = CoroutineScope(appCoroutineScope.coroutineContext + SupervisorJob(appCoroutineScope.coroutineContext.job))
        return RustMatrixClient(Client(session.userId, session.homeserverUrl, session.accessToken), scope, session.sessionPath).also { it.mediaDownloadsFactory = mediaDownloadsFactory }
    }

    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var syncOrchestratorFactory: Provider<*>? = null
        @JvmField var authenticationService: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // The room's leave presenter over the session's client.
            1 -> LeaveRoomPresenter(syncOrchestratorFactory!!() as RustMatrixClient)
            // The custom sticker source of the session's client.
            2 -> CustomStickerRepository(
                client = syncOrchestratorFactory!!() as RustMatrixClient,
                integrationProvisioningService = authenticationService!!() as DefaultIntegrationProvisioningService,
                dispatchers = analyticsService!!() as CoroutineDispatchers,
            )
            // The view-file screen's file sharer over the app context, dispatchers and build meta.
            9 -> DefaultPusherSubscriber().also {
                it.buildMeta = syncOrchestratorFactory!!()
                it.pushClientSecret = authenticationService!!()
                it.userPushStoreFactory = analyticsService!!()
            }
            // R8 merged these bindings (the viewers' image loading over the app context, dispatchers and build meta)
            // into the map's ImageManager: its slots hold the inputs, as the file viewer and media gallery read it.
            11 -> ImageManager().also {
                it.node = syncOrchestratorFactory
                it.bitmapIds = authenticationService
                it.painterIds = analyticsService
            }
            // Client, analytics, enterprise service.
            8 -> DefaultStartDMAction(syncOrchestratorFactory!!()!!, authenticationService!!()!!, analyticsService!!()!!)
            // App context, dispatchers, build meta.
            12 -> AndroidLocalMediaActions(syncOrchestratorFactory!!()!!, authenticationService!!()!!, analyticsService!!()!!)
            // The joined room, the session scope and analytics (13) or feature flags (14).
            13 -> RoomMemberModerationPresenter(syncOrchestratorFactory!!()!!, authenticationService!!()!!, analyticsService!!()!!)
            14 -> RoomCallStatePresenter(syncOrchestratorFactory!!()!!, authenticationService!!()!!, analyticsService!!()!!)
            else -> error("no binding $classId")
        }
    }
}
