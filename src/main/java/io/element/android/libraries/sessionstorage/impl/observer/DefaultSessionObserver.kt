package io.element.android.libraries.sessionstorage.impl.observer

import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import java.util.concurrent.CopyOnWriteArraySet

/** Tells its listeners about the sessions that the session store adds and removes. */
class DefaultSessionObserver {
    val listeners: MutableSet<SessionListener> = CopyOnWriteArraySet()

    fun addListener(listener: SessionListener) {
        listeners.add(listener)
    }

    suspend fun onSessionCreated(session: SessionData) = listeners.forEach {
        it.onSessionCreated(session.userId)
        it.onSessionCreated(SessionLifecycleIdentity(session.userId, session.sessionPath))
    }

    suspend fun onSessionDeleted(session: SessionData) = listeners.forEach {
        it.onSessionDeleted(session.userId, session.isTokenValid)
        it.onSessionDeleted(SessionLifecycleIdentity(session.userId, session.sessionPath))
    }
}
