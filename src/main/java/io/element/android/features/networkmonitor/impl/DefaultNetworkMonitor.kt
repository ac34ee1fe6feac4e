/*
 * Publishes Connected or Disconnected for the device's default network in a state flow. The flow
 * is seeded from the active network at construction and updated by a default-network callback
 * registered in init.
 */
package io.element.android.features.networkmonitor.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Follows the system's default network through [ConnectivityManager]. */
class DefaultNetworkMonitor(context: Context) : NetworkMonitor {
    val connectivityManager: ConnectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    /**
     * This is declared after connectivityManager so that currentStatus() runs with it already set.
     * Moved above it, the initializer would read an uninitialised field.
     */
    private val mutableConnectivity = MutableStateFlow(currentStatus())
    override val connectivity: StateFlow<NetworkStatus> = mutableConnectivity.asStateFlow()

    init {
        connectivityManager.registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    mutableConnectivity.value = NetworkStatus.Connected
                }

                override fun onLost(network: Network) {
                    // A loss re-reads activeNetwork instead of assuming Disconnected, so the
                    // status stays Connected while another network is active.
                    mutableConnectivity.value = currentStatus()
                }
            }
        )
    }

    private fun currentStatus(): NetworkStatus =
        if (connectivityManager.activeNetwork != null) NetworkStatus.Connected else NetworkStatus.Disconnected
}
