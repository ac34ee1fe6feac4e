package io.element.android.libraries.sessionstorage.api.observer

/** Names one signed-in session: its user and the folder that holds its data. */
data class SessionLifecycleIdentity(
    val userId: String,
    val sessionPath: String,
)
