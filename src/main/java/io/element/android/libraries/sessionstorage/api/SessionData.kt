package io.element.android.libraries.sessionstorage.api

/** A stored session: the account, its session folder and what its client needs to reach the homeserver. */
data class SessionData(
    val userId: String,
    val sessionPath: String,
    val isTokenValid: Boolean,
    val deviceId: String = "",
    val accessToken: String? = null,
    val homeserverUrl: String = "",
)
