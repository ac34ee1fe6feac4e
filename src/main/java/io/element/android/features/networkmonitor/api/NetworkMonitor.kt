package io.element.android.features.networkmonitor.api

import kotlinx.coroutines.flow.StateFlow

/** Tells whether the device has a usable network. */
interface NetworkMonitor {
    val connectivity: StateFlow<NetworkStatus>
}
