// Stand-in for Appyx's Lifecycle.subscribe (renamed com.fendetor.appyx): runs the given block on each lifecycle event.
package com.fendetor.appyx.core.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun Lifecycle.subscribe(
    onCreate: () -> Any? = {},
    onStart: () -> Any? = {},
    onResume: () -> Any? = {},
    onPause: () -> Any? = {},
    onStop: () -> Any? = {},
    onDestroy: () -> Any? = {},
) = addObserver(object : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) { onCreate() }
    override fun onStart(owner: LifecycleOwner) { onStart() }
    override fun onResume(owner: LifecycleOwner) { onResume() }
    override fun onPause(owner: LifecycleOwner) { onPause() }
    override fun onStop(owner: LifecycleOwner) { onStop() }
    override fun onDestroy(owner: LifecycleOwner) { onDestroy() }
})
