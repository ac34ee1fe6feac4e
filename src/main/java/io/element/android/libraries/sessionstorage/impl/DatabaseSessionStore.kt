package io.element.android.libraries.sessionstorage.impl

import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.io.File

/**
 * The stored sessions, one per user; adding and removing one tells the observer. With a [storeFile] they
 * are kept there (one line per session: user ID, session path, token validity, tab separated) across restarts.
 */
class DatabaseSessionStore(
    private val observer: DefaultSessionObserver,
    private val storeFile: File? = null,
) {
    private val sessions = LinkedHashMap<String, SessionData>().also { sessions ->
        storeFile?.takeIf { it.exists() }?.readLines()?.forEach { line ->
            val parts = line.split('\t')
            if (parts.size == 3) sessions[parts[0]] = SessionData(parts[0], parts[1], parts[2].toBoolean())
        }
    }

    fun getAllSessions(): List<SessionData> = synchronized(sessions) { sessions.values.toList() }

    fun getSession(userId: String): SessionData? = synchronized(sessions) { sessions[userId] }

    suspend fun addSession(sessionData: SessionData) {
        synchronized(sessions) {
            sessions[sessionData.userId] = sessionData
            persist()
        }
        observer.onSessionCreated(sessionData.userId)
    }

    suspend fun removeSession(sessionId: String) {
        val removed = synchronized(sessions) { sessions.remove(sessionId)?.also { persist() } } ?: return
        observer.onSessionDeleted(removed.userId, removed.isTokenValid)
    }

    private fun persist() {
        val file = storeFile ?: return
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        tmp.writeText(sessions.values.joinToString("") { "${it.userId}\t${it.sessionPath}\t${it.isTokenValid}\n" })
        tmp.renameTo(file)
    }
}
