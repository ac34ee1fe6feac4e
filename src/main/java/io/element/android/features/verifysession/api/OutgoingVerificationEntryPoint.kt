package io.element.android.features.verifysession.api

import com.bumble.appyx.core.plugin.Plugin

/** Verifies this session (or another user) from a request this session sends. */
interface OutgoingVerificationEntryPoint {
    data class Params(val showDeviceVerifiedScreen: Boolean, val verificationRequest: Any) : Plugin

    interface Callback : Plugin
}
