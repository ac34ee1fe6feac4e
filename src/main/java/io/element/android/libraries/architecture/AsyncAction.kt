package io.element.android.libraries.architecture

/** The state of an action the user started: not started, running, done, or failed. */
sealed interface AsyncAction<out T> {
    data object Uninitialized : AsyncAction<Nothing>

    data object Loading : AsyncAction<Nothing>

    /** Waits for the user to confirm the action; each feature names its own confirmations. */
    interface Confirming : AsyncAction<Nothing>

    data class Failure(val error: Throwable) : AsyncAction<Nothing>

    data class Success<out T>(val data: T) : AsyncAction<T>
}
