package io.element.android.appnav.root

import io.element.android.libraries.sessionstorage.api.LoggedInState

class RootNavState {
    @JvmField
    var cacheIndex: Int = 0

    @JvmField
    var loggedInState: LoggedInState? = null

    /**
     * Equality needs both cacheIndex and loggedInState to match; two states with the same index
     * but different login states are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RootNavState) return false
        if (cacheIndex != other.cacheIndex) return false
        if (loggedInState != other.loggedInState) return false
        return true
    }

    /**
     * cacheIndex seeds the hash and is multiplied by 31 before the state's hash is added, e.g.
     * index 2 and state hash 5 give 67; a null state adds 0, as equals accepts it.
     */
    override fun hashCode(): Int {
        var result = cacheIndex
        result = 31 * result + (loggedInState?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RootNavState(cacheIndex=$cacheIndex, loggedInState=$loggedInState)"
    }
}
