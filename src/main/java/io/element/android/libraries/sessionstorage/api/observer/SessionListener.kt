package io.element.android.libraries.sessionstorage.api.observer

/** Told when a session is stored, removed or replaced; each listener overrides the calls it needs. */
interface SessionListener {
    suspend fun onSessionCreated(userId: String) = Unit

    fun onSessionCreated(sessionIdentity: SessionLifecycleIdentity) = Unit

    suspend fun onSessionDeleted(userId: String, wasTokenValid: Boolean) = Unit

    fun onSessionDeleted(sessionIdentity: SessionLifecycleIdentity) = Unit

    /** [identity] was removed; [wasLastSession] when no session is left. */
    suspend fun onSessionDeleted(identity: SessionLifecycleIdentity, wasLastSession: Boolean) = Unit

    /** A new session of the same user took the place of [identity]. */
    suspend fun onSessionReplaced(identity: SessionLifecycleIdentity) = Unit
}
