/*
 * Turns one of two setup events into a state change, choosing the branch by classId and taking the
 * payload from the action alone.
 */
package com.bumble.appyx.core

import com.freeletics.flowredux.dsl.UnsafeMutateState
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine

/** R8-merged handlers (action, state, continuation) of the recovery-key setup's CreatingKey state: 8 SdkError, 9 SdkHasCreatedKey. */
class `FlowExtKt$withPrevious$1`(private val arity: Int, private val completion: Any?, private val classId: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Any classId other than 8 takes the KeyCreated branch.
     */
    override fun invoke(action: Any?, state: Any?, continuation: Any?): Any? = when (classId) {
        // The action must be an SdkError here, or the cast throws ClassCastException.
        8 -> UnsafeMutateState { SecureBackupSetupStateMachine.State.Error((action as SecureBackupSetupStateMachine.Event.SdkError).throwable) }
        else -> UnsafeMutateState { SecureBackupSetupStateMachine.State.KeyCreated((action as SecureBackupSetupStateMachine.Event.SdkHasCreatedKey).key) }
    }
}
