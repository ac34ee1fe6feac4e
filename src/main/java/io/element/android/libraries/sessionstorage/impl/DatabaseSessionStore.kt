package io.element.android.libraries.sessionstorage.impl

import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver

/** The stored sessions, one per user; adding and removing one tells the observer. */
class DatabaseSessionStore(
    private val observer: DefaultSessionObserver,
) {
    private val sessions = LinkedHashMap<String, SessionData>()

    fun getAllSessions(): List<SessionData> = synchronized(sessions) { sessions.values.toList() }

    fun getSession(userId: String): SessionData? = synchronized(sessions) { sessions[userId] }

    fun addSession(sessionData: SessionData) {
        synchronized(sessions) { sessions[sessionData.userId] = sessionData }
        observer.onSessionCreated(SessionLifecycleIdentity(sessionData.userId, sessionData.sessionPath))
    }

    fun removeSession(sessionId: String) {
        val removed = synchronized(sessions) { sessions.remove(sessionId) } ?: return
        observer.onSessionDeleted(SessionLifecycleIdentity(removed.userId, removed.sessionPath))
    }
}
