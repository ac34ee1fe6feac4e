package io.element.android.libraries.sessionstorage.api.observer

/** Told when a session is stored or removed; each listener overrides the calls it needs. */
interface SessionListener {
    suspend fun onSessionCreated(userId: String) = Unit

    suspend fun onSessionDeleted(userId: String, wasTokenValid: Boolean) = Unit
}
