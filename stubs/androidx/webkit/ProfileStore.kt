// Stand-in for androidx.webkit.ProfileStore (Google Maven only): named WebView profiles kept by this process.
package androidx.webkit

interface ProfileStore {
    fun getOrCreateProfile(name: String): String

    fun getAllProfileNames(): List<String>

    /** Deletes a profile that no WebView uses; false when there is no such profile. */
    fun deleteProfile(name: String): Boolean

    companion object {
        private val instance = object : ProfileStore {
            private val profiles = LinkedHashSet<String>()

            override fun getOrCreateProfile(name: String): String = synchronized(profiles) { profiles += name; name }

            override fun getAllProfileNames(): List<String> = synchronized(profiles) { profiles.toList() }

            override fun deleteProfile(name: String): Boolean = synchronized(profiles) { profiles.remove(name) }
        }

        @JvmStatic
        fun getInstance(): ProfileStore = instance
    }
}
