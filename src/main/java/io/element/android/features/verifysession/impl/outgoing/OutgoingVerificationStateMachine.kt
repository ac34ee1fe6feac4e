package io.element.android.features.verifysession.impl.outgoing

import com.freeletics.flowredux.dsl.FlowReduxStateMachine
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService

/** The steps of an outgoing verification; its spec is installed by the node factory. */
class OutgoingVerificationStateMachine(initialState: State) :
    FlowReduxStateMachine<OutgoingVerificationStateMachine.State, Any>(initialState) {
    lateinit var sessionVerificationService: RustSessionVerificationService
    lateinit var encryptionService: RustEncryptionService

    sealed interface State {
        data object Initial : State
    }
}
