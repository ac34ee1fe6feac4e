package io.element.android.libraries.sessionstorage.api.observer

/** Told when a stored session goes away; each listener overrides the calls it needs. */
interface SessionListener {
    /** [identity] was removed; [wasLastSession] when no session is left. */
    suspend fun onSessionDeleted(identity: SessionLifecycleIdentity, wasLastSession: Boolean) = Unit

    /** A new session of the same user took the place of [identity]. */
    suspend fun onSessionReplaced(identity: SessionLifecycleIdentity) = Unit
}
