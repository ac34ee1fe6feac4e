package io.element.android.libraries.sessionstorage.impl.observer

import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver
import java.util.concurrent.CopyOnWriteArraySet

/** Tells its listeners, in turn, about the sessions that the session store removes or replaces. */
class DefaultSessionObserver : SessionObserver {
    val listeners: MutableSet<SessionListener> = CopyOnWriteArraySet()

    override fun addListener(listener: SessionListener) {
        listeners.add(listener)
    }

    suspend fun onSessionDeleted(identity: SessionLifecycleIdentity, wasLastSession: Boolean) =
        listeners.forEach { it.onSessionDeleted(identity, wasLastSession) }

    suspend fun onSessionReplaced(identity: SessionLifecycleIdentity) = listeners.forEach { it.onSessionReplaced(identity) }
}
