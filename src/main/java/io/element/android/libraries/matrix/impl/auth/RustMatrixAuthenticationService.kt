package io.element.android.libraries.matrix.impl.auth

import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File
import java.util.UUID

/** Signs accounts in: stores their sessions, each with a folder of its own under [baseDirectory]. */
class RustMatrixAuthenticationService(
    private val baseDirectory: File,
    private val sessionStore: DatabaseSessionStore,
) {
    /** Stores the session of an account that the homeserver at [homeserverUrl] created (a registration), which signs it in. */
    suspend fun importCreatedSession(homeserverUrl: String, userId: String, deviceId: String, accessToken: String?) {
        sessionStore.addSession(
            SessionData(
                userId = userId,
                sessionPath = File(baseDirectory, UUID.randomUUID().toString()).path,
                isTokenValid = true,
                deviceId = deviceId,
                accessToken = accessToken,
                homeserverUrl = homeserverUrl,
            ),
        )
    }
}
