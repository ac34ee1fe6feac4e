package io.element.android.libraries.matrix.impl.media

import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import kotlinx.coroutines.flow.first

/** Suspends until the network monitor reports connectivity, returning that value. */
internal suspend fun DefaultMediaDownloads.awaitConnectivity() =
    (networkMonitor as DefaultNetworkMonitor).connectivity.first { it == NetworkStatus.Connected }
