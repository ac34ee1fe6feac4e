// Stand-in for the incoming verification state machine, which only merged factories build or pass on here.
package io.element.android.features.verifysession.impl.incoming

class IncomingVerificationStateMachine(val initialState: State) {
    @JvmField var sessionVerificationService: Any? = null
    var spec: Any? = null
        private set

    fun spec(block: Any) {
        spec = block
    }

    sealed interface State {
        data class Initial(val isCancelled: Boolean) : State
    }
}

class `IncomingVerificationStateMachine$$ExternalSyntheticLambda0`(@JvmField val `$r8$classId`: Int) {
    @JvmField var `f$0`: Any? = null
}
