/*
 * Counts started activities to publish whether one is in the foreground, remembers whether any
 * ever started, and keeps a weak reference to the resumed activity. Start and stop calls drive the
 * count and the flow; resume and pause manage the reference.
 */
package io.element.android.features.selfupdate.impl.install

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.lang.ref.WeakReference

/**
 * Follows this app's activities: whether one is started (in the foreground), whether any ever
 * was, and which one is resumed.
 */
public class ForegroundActivityTracker : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private val _isInForeground = MutableStateFlow(false)
    public val isInForeground: StateFlow<Boolean> = _isInForeground.asStateFlow()

    @Volatile public var hasBeenForeground: Boolean = false
        private set

    /**
     * Held weakly, so the tracker does not keep a finished activity alive.
     */
    @Volatile public var resumed: WeakReference<Activity>? = null
        private set

    override fun onActivityStarted(activity: Activity) {
        started++
        hasBeenForeground = true
        _isInForeground.value = true
    }

    override fun onActivityStopped(activity: Activity) {
        // coerceAtLeast keeps the count from going negative: with started = 0, an extra stop
        // leaves 0 and the flow false.
        started = (started - 1).coerceAtLeast(0)
        _isInForeground.value = started > 0
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears the reference only when the pausing activity is the remembered one, so a late
        // pause of an older activity keeps the newly resumed reference.
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
