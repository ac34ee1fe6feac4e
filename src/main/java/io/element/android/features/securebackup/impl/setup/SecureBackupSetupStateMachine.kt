/*
 * A FlowRedux state machine for recovery-key setup. It starts in Initial and installs its spec
 * from SpaceViewKtLambda33 with id 13 during construction. User and SDK events move it among five
 * states, from creating a key to a saved key or an error.
 */
package io.element.android.features.securebackup.impl.setup

import com.freeletics.flowredux.dsl.FlowReduxStateMachine
import io.element.android.features.space.impl.root.SpaceViewKtLambda33

/** Recovery-key setup: its spec (states and the events each handles) is SpaceViewKtLambda33 id 13. */
class SecureBackupSetupStateMachine : FlowReduxStateMachine<SecureBackupSetupStateMachine.State, SecureBackupSetupStateMachine.Event>(State.Initial) {
    init {
        // Runs in init, so the spec is in place before the object reaches any caller.
        spec(SpaceViewKtLambda33(13))
    }

    sealed interface State {
        data object Initial : State
        data object CreatingKey : State
        data class KeyCreated(val key: String) : State
        data class KeyCreatedAndSaved(val key: String) : State
        data class Error(val exception: Throwable) : State
    }

    sealed interface Event {
        data object UserCreatesKey : Event
        data class SdkHasCreatedKey(val key: String) : Event
        data object UserSavedKey : Event
        data class SdkError(val throwable: Throwable) : Event
        data object ClearError : Event
    }
}
