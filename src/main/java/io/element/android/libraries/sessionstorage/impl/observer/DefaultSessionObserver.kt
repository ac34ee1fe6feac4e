/*
 * Passes each session change to every registered listener, calling all the matching overloads on
 * one listener before moving on to the next.
 */
package io.element.android.libraries.sessionstorage.impl.observer

import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver
import java.util.concurrent.CopyOnWriteArraySet

/** Tells its listeners, in turn, about the sessions that the session store adds, removes or replaces. */
class DefaultSessionObserver : SessionObserver {
    /**
     * Copy-on-write: a listener added while an event is being delivered is not seen by that pass,
     * and adding the same listener twice keeps one entry.
     */
    val listeners: MutableSet<SessionListener> = CopyOnWriteArraySet()

    override fun addListener(listener: SessionListener) {
        listeners.add(listener)
    }

    suspend fun onSessionCreated(session: SessionData) = listeners.forEach {
        it.onSessionCreated(session.userId)
        it.onSessionCreated(SessionLifecycleIdentity(session.userId, session.sessionPath))
    }

    /**
     * Each listener gets the three deletion overloads in order: by user id with token validity, by
     * identity, then by identity with wasLastSession.
     */
    suspend fun onSessionDeleted(session: SessionData, wasLastSession: Boolean) = listeners.forEach {
        val identity = SessionLifecycleIdentity(session.userId, session.sessionPath)
        it.onSessionDeleted(session.userId, session.isTokenValid)
        it.onSessionDeleted(identity)
        it.onSessionDeleted(identity, wasLastSession)
    }

    suspend fun onSessionReplaced(identity: SessionLifecycleIdentity) = listeners.forEach { it.onSessionReplaced(identity) }
}
