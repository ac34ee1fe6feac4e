// Stand-in for the Rust SDK's Client (native library not available): one user's device on an in-memory homeserver.
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.ConcurrentHashMap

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

/** The client of [userId]'s device; every call after [close] fails, as a destroyed native handle does. */
class Client(val userId: String) : AutoCloseable {
    @Volatile
    private var closed = false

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

    override fun close() {
        closed = true
    }
}
