package io.element.android.features.verifysession.api

import com.bumble.appyx.core.plugin.Plugin

/** Answers a verification request another session sent. */
interface IncomingVerificationEntryPoint {
    data class Params(val verificationRequest: Any) : Plugin
}
