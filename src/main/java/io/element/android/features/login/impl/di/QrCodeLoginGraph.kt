package io.element.android.features.login.impl.di

import io.element.android.features.login.impl.qrcode.DefaultQrCodeLoginManager
import kotlin.reflect.KClass

/** The graph of one QR-code login: created from the app graph by the QR-code login flow, for as long as the flow lives. */
interface QrCodeLoginGraph : QrCodeLoginBindings {
    interface Factory {
        fun create(): QrCodeLoginGraph
    }
}

/** What the QR-code login flow takes from its graph: the assisted node factories by node class, and the login manager. */
interface QrCodeLoginBindings {
    fun nodeFactories(): Map<KClass<*>, Any>

    fun qrCodeLoginManager(): DefaultQrCodeLoginManager
}
