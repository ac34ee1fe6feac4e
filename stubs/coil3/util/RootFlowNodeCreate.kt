// Stand-in for the root flow node's Metro factory creation, which R8 moved here: its inputs, kept in order.
@file:JvmName("RootFlowNodeCreate")

package coil3.util

import dev.zacsweers.metro.Provider

fun create(vararg inputs: Provider<*>): List<Provider<*>> = inputs.toList()
