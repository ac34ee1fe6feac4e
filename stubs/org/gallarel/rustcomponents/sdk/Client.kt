// Stand-in for the Rust SDK's Client (native library not available): one user's device on an in-memory homeserver, and the user's account data kept there and in a synced copy.
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The homeserver side: which users have a signed-in device, and which keep a backup of their room keys. */
object InMemoryHomeserver {
    private val signedInDevices = ConcurrentHashMap.newKeySet<String>()
    private val keyBackups = ConcurrentHashMap.newKeySet<String>()

    fun signIn(userId: String) {
        signedInDevices.add(userId)
    }

    /** Revokes the user's device, as a sign-out from another device does. */
    fun revoke(userId: String): Boolean = signedInDevices.remove(userId)

    fun isSignedIn(userId: String): Boolean = userId in signedInDevices

    fun enableKeyBackup(userId: String) {
        keyBackups.add(userId)
    }

    fun hasKeyBackup(userId: String): Boolean = userId in keyBackups
}

/**
 * The client of [userId]'s device; every call after [close] fails, as a destroyed native handle does.
 *
 * An account-data write goes to the homeserver copy; reads see the synced copy. While [isSyncing] (a running sync
 * loop) each write comes back at once; otherwise the homeserver copy reaches the synced one at the next [sync].
 */
class Client(val userId: String) : AutoCloseable {
    @Volatile
    private var closed = false

    private val homeserver = ConcurrentHashMap<String, String>()
    private val synced = ConcurrentHashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<(eventType: String) -> Unit>()

    @Volatile
    var isSyncing: Boolean = true

    /** Whether a sync has completed since the client was built. */
    @Volatile
    var hasSynced: Boolean = false
        private set

    private fun checkOpen() = check(!closed) { "Client of $userId is closed" }

    fun backupExistsOnServer(): Boolean {
        checkOpen()
        return InMemoryHomeserver.hasKeyBackup(userId)
    }

    /** Signs the device out on the homeserver; an access token the homeserver no longer knows is an error. */
    fun logout() {
        checkOpen()
        if (!InMemoryHomeserver.revoke(userId)) throw ClientException.Generic("M_UNKNOWN_TOKEN: unknown access token for $userId", null)
    }

    fun accountData(eventType: String): String? = synced[eventType]

    @Synchronized
    fun setAccountData(eventType: String, content: String) {
        homeserver[eventType] = content
        if (isSyncing) sync()
    }

    /** [listener] is told the type of each account-data event that a sync changes. */
    fun observeAccountData(listener: (eventType: String) -> Unit) {
        listeners += listener
    }

    @Synchronized
    fun sync() {
        val changed = homeserver.filter { (type, content) -> synced[type] != content }.keys
        synced.putAll(homeserver)
        hasSynced = true
        changed.forEach { type -> listeners.forEach { it(type) } }
    }

    override fun close() {
        closed = true
    }
}
