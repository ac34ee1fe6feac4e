/*
 * Three state-mutating handlers chosen by classId. Ids 0 and 2 delegate to SpaceViewKtLambda33
 * with ids 15 and 16, and id 1 turns KeyCreated into KeyCreatedAndSaved with the same key.
 */
package io.element.android.features.securebackup.impl.setup

import com.freeletics.flowredux.dsl.UnsafeMutateState
import io.element.android.features.space.impl.root.SpaceViewKtLambda33

/** The spec's handlers (action, state, continuation): 0 Initial + UserCreatesKey, 1 KeyCreated + UserSavedKey, 2 Error + ClearError. */
class `SecureBackupSetupStateMachine$1$1$1`(private val arity: Int, private val completion: Any?, private val classId: Int) :
    (Any?, Any?, Any?) -> Any? {
    override fun invoke(action: Any?, state: Any?, continuation: Any?): Any? = when (classId) {
        0 -> UnsafeMutateState { SpaceViewKtLambda33(15).invoke(it) }
        // A state other than KeyCreated makes this cast throw ClassCastException.
        1 -> UnsafeMutateState { SecureBackupSetupStateMachine.State.KeyCreatedAndSaved((it as SecureBackupSetupStateMachine.State.KeyCreated).key) }
        else -> UnsafeMutateState { SpaceViewKtLambda33(16).invoke(it) }
    }
}
