/*
 * Classifies the system's default network by transport and keeps the result in a state flow. The
 * flow starts from the currently active network, and a default-network callback updates it
 * afterwards.
 */
package io.element.android.features.networkmonitor.impl

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.element.android.features.networkmonitor.api.ConnectivityClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Follows the kind of the system's default network (Wi-Fi, cellular ...) through the monitor's [ConnectivityManager]. */
fun DefaultNetworkMonitor.connectivityClassFlow(): StateFlow<ConnectivityClass> {
    // Null when there is no active network or its capabilities can't be read, which maps to None.
    fun current() = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }.toConnectivityClass()
    val connectivityClass = MutableStateFlow(current())
    connectivityManager.registerDefaultNetworkCallback(
        object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // The callback's own capabilities are used, so each capability change of the
                // default network updates the class without another query.
                connectivityClass.value = networkCapabilities.toConnectivityClass()
            }

            override fun onLost(network: Network) {
                // After a loss the active network is read again, which gives None if no network is
                // active.
                connectivityClass.value = current()
            }
        }
    )
    return connectivityClass.asStateFlow()
}

private fun NetworkCapabilities?.toConnectivityClass(): ConnectivityClass = when {
    this == null -> ConnectivityClass.None
    // Wi-Fi is checked before cellular, so a network that reports both transports counts as Wifi.
    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectivityClass.Wifi
    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectivityClass.Cellular
    else -> ConnectivityClass.Other
}
