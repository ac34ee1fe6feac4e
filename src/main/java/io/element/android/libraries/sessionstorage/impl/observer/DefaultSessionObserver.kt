package io.element.android.libraries.sessionstorage.impl.observer

import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import java.util.concurrent.CopyOnWriteArraySet

/** Tells its listeners about the sessions that the session store adds and removes. */
class DefaultSessionObserver {
    val listeners: MutableSet<SessionListener> = CopyOnWriteArraySet()

    fun addListener(listener: SessionListener) {
        listeners.add(listener)
    }

    suspend fun onSessionCreated(userId: String) = listeners.forEach { it.onSessionCreated(userId) }

    suspend fun onSessionDeleted(userId: String, wasTokenValid: Boolean) =
        listeners.forEach { it.onSessionDeleted(userId, wasTokenValid) }
}
