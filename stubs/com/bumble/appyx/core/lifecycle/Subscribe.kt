// Stand-in for Appyx's Lifecycle.subscribe (renamed com.bumble.appyx): runs the given block on the resume event, the one its callers pass.
package com.bumble.appyx.core.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun Lifecycle.subscribe(onResume: () -> Any? = {}) = addObserver(object : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) { onResume() }
})
