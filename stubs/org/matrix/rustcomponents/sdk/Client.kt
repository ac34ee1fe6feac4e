// Stand-in for the Rust SDK's Client (native library not available): one user's device on its homeserver (sign-out and key backup through the client API), and the user's account data kept in a server copy and a synced copy.
package org.matrix.rustcomponents.sdk

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The client of [userId]'s device, signed in at [homeserverUrl] with [accessToken]; every call after [close] fails, as a
 * destroyed native handle does.
 *
 * An account-data write goes to the homeserver copy; reads see the synced copy. While [isSyncing] (a running sync
 * loop) each write comes back at once; otherwise the homeserver copy reaches the synced one at the next [sync].
 */
class Client(val userId: String, val homeserverUrl: String = "", val accessToken: String? = null) : AutoCloseable {
    @Volatile
    private var closed = false

    private val http = OkHttpClient()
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
        return call("GET", "room_keys/version", allowed = 404) != 404
    }

    /** Signs the device out on the homeserver, which revokes its access token; a token the homeserver no longer knows is an error. */
    fun logout() {
        checkOpen()
        call("POST", "logout")
    }

    /** Calls the homeserver's client API with the access token; an unreachable server, or an answer other than success or [allowed], is an error. */
    private fun call(method: String, path: String, allowed: Int? = null): Int {
        val response = try {
            val request = Request.Builder()
                .url("${homeserverUrl.trimEnd('/')}/_matrix/client/v3/$path")
                .header("Authorization", "Bearer $accessToken")
                .method(method, if (method == "POST") "{}".toRequestBody() else null)
                .build()
            http.newCall(request).execute()
        } catch (e: Exception) {
            throw ClientException.Generic("Homeserver $homeserverUrl unreachable", e.toString())
        }
        response.use {
            if (!it.isSuccessful && it.code != allowed) throw ClientException.Generic("HTTP ${it.code}", it.body.string())
            return it.code
        }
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
