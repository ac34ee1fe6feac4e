// Stand-in for the Rust SDK's Client (native library not available): one user's account data, kept in memory on a homeserver side and a synced side.
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A write goes to the homeserver copy; reads see the synced copy. While [isSyncing] (a running sync loop) each
 * write comes back at once; otherwise the homeserver copy reaches the synced one at the next [sync].
 */
class Client(val userId: String) {
    private val homeserver = ConcurrentHashMap<String, String>()
    private val synced = ConcurrentHashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<(eventType: String) -> Unit>()

    @Volatile
    var isSyncing: Boolean = true

    /** Whether a sync has completed since the client was built. */
    @Volatile
    var hasSynced: Boolean = false
        private set

    fun accountData(eventType: String): String? = synced[eventType]

    fun setAccountData(eventType: String, content: String) {
        homeserver[eventType] = content
        if (isSyncing) sync()
    }

    /** [listener] is told the type of each account-data event that a sync changes. */
    fun observeAccountData(listener: (eventType: String) -> Unit) {
        listeners += listener
    }

    fun sync() {
        val changed = homeserver.filter { (type, content) -> synced[type] != content }.keys
        synced.putAll(homeserver)
        hasSynced = true
        changed.forEach { type -> listeners.forEach { it(type) } }
    }
}
