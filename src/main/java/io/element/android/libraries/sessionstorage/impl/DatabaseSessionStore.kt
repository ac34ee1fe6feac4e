/*
 * Keeps one session per user id in SharedPreferences, each stored as a tab-joined string that
 * decode turns back into SessionData. Reads and writes run under the store's monitor. The observer
 * is told only after the lock is released, so listeners hear of a change only once it has been
 * committed.
 */
package io.element.android.libraries.sessionstorage.impl

import android.content.SharedPreferences
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver

/**
 * The stored sessions, one per user, kept in [preferences] so they outlive the process; adding,
 * removing or replacing one tells the observer.
 */
class DatabaseSessionStore(
    private val observer: DefaultSessionObserver,
    private val preferences: SharedPreferences,
) {
    fun getAllSessions(): List<SessionData> = synchronized(this) {
        // Entries whose value is not a String are skipped.
        preferences.all.mapNotNull { (userId, value) -> (value as? String)?.let { decode(userId, it) } }
    }

    fun getSession(userId: String): SessionData? = synchronized(this) { preferences.getString(userId, null)?.let { decode(userId, it) } }

    suspend fun addSession(sessionData: SessionData) {
        val previous = synchronized(this) {
            getSession(sessionData.userId).also {
                // The field order is isTokenValid, sessionPath, deviceId, accessToken (empty when
                // null), homeserverUrl, for example "true\t/p\tD\t\th"; decode reads the same
                // positions.
                preferences.edit().putString(sessionData.userId, sessionData.run { listOf(isTokenValid, sessionPath, deviceId, accessToken.orEmpty(), homeserverUrl) }.joinToString("\t")).commit()
            }
        }
        // A replacement is reported only when the same user's earlier session had a different
        // folder, and always before the created event.
        if (previous != null && previous.sessionPath != sessionData.sessionPath) {
            observer.onSessionReplaced(SessionLifecycleIdentity(previous.userId, previous.sessionPath))
        }
        observer.onSessionCreated(sessionData)
    }

    suspend fun removeSession(sessionId: String) {
        val (removed, wasLast) = synchronized(this) {
            // With no stored session, this returns without editing or notifying.
            val removed = getSession(sessionId) ?: return
            preferences.edit().remove(sessionId).commit()
            // wasLast is read after the removal is committed, still under the lock.
            removed to preferences.all.isEmpty()
        }
        observer.onSessionDeleted(removed, wasLast)
    }

    private fun decode(userId: String, value: String): SessionData {
        // A value with no tab has no fields[1] and throws. An empty token field decodes to null.
        val fields = value.split('\t')
        return SessionData(
            userId = userId,
            sessionPath = fields[1],
            isTokenValid = fields[0].toBoolean(),
            deviceId = fields.getOrElse(2) { "" },
            accessToken = fields.getOrNull(3)?.takeIf { it.isNotEmpty() },
            homeserverUrl = fields.getOrElse(4) { "" },
        )
    }
}
