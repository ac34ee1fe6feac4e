package io.element.android.libraries.sessionstorage.api

/** A stored session. */
data class SessionData(
    val userId: String,
    val sessionPath: String,
    val isTokenValid: Boolean,
)
