// Stand-in for the classic-app connection's state (not in the build): the ready state a lambda rebuilds.
package io.element.android.features.login.impl.classic

sealed interface ElementClassicConnectionState {
    data class ElementClassicReady(val elementClassicSession: Any?, val displayName: String?, val avatar: Any?) : ElementClassicConnectionState
}
