// Stand-in for the recovery-key setup screen's state, which only the share view's merged lambda builds here.
package io.element.android.features.securebackup.impl.setup

sealed interface SetupState {
    data object Init : SetupState
    data object Creating : SetupState
    data class Created(val recoveryKey: String) : SetupState
    data class CreatedAndSaved(val recoveryKey: String) : SetupState
    data class Error(val exception: Throwable) : SetupState
}
