package io.element.android.features.selfupdate.impl.install

/** The result of an install attempt, surfaced back to the caller. */
sealed interface Outcome {
    /** The install was handed over to the system. */
    data object Handed : Outcome

    /** The install could not start; [message] says why. */
    data class Failed(val message: String) : Outcome

    /** Installing needs a permission that has not been granted yet. */
    data object NeedsPermission : Outcome

    /** The install was deferred. */
    data object Deferred : Outcome

    /** An install is already in flight. */
    data object AlreadyInstalling : Outcome
}
