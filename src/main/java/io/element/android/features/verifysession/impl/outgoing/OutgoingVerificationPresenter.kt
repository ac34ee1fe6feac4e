package io.element.android.features.verifysession.impl.outgoing

import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService

/** Runs an outgoing verification request through its state machine. */
class OutgoingVerificationPresenter {
    var showDeviceVerifiedScreen = false
    lateinit var verificationRequest: Any
    lateinit var sessionVerificationService: RustSessionVerificationService
    lateinit var stateMachine: OutgoingVerificationStateMachine

    interface Factory {
        class Impl {
            lateinit var delegateFactory: Delegate

            /** The providers of the verification and encryption services. */
            class Delegate {
                lateinit var error: Provider<*>
                lateinit var input: Provider<*>
            }
        }
    }
}
