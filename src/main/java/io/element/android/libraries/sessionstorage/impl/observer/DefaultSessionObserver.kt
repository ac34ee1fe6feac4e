package io.element.android.libraries.sessionstorage.impl.observer

import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import java.util.concurrent.CopyOnWriteArraySet

/** Tells its listeners about the sessions that the session store adds and removes. */
class DefaultSessionObserver {
    val listeners: MutableSet<SessionListener> = CopyOnWriteArraySet()

    fun onSessionCreated(identity: SessionLifecycleIdentity) = listeners.forEach { it.onSessionCreated(identity) }

    fun onSessionDeleted(identity: SessionLifecycleIdentity) = listeners.forEach { it.onSessionDeleted(identity) }
}
