/*
 * Turns a stream of connectivity classes into a Boolean flow that emits true only while the class
 * is Wifi, one value for each value the source yields.
 */
package io.element.android.x.di

import io.element.android.features.networkmonitor.api.ConnectivityClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class UnmeteredNetworkFlow(
    private val source: StateFlow<ConnectivityClass>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { connectivityClass ->
            collector.emit(connectivityClass == ConnectivityClass.Wifi)
        }
    }
}
