// Stand-in for the outgoing verification state machine's spec lambda (its states and handlers are not in the first commit): declares none.
package io.element.android.features.verifysession.impl.outgoing

import com.freeletics.flowredux.dsl.FlowReduxStoreBuilder

class `OutgoingVerificationStateMachine$$ExternalSyntheticLambda0`(@JvmField val classId: Int) : (FlowReduxStoreBuilder) -> Any? {
    @JvmField
    var `f$0`: Any? = null

    override fun invoke(builder: FlowReduxStoreBuilder): Any? = Unit
}
