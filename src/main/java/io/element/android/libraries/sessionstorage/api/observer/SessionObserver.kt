package io.element.android.libraries.sessionstorage.api.observer

/** Hands the session store's changes to its listeners. */
interface SessionObserver {
    fun addListener(listener: SessionListener)
}
