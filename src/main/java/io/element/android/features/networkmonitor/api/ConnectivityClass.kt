package io.element.android.features.networkmonitor.api

/** The kind of the device's default network; [None] while there is none. */
enum class ConnectivityClass { None, Wifi, Cellular, Other }
