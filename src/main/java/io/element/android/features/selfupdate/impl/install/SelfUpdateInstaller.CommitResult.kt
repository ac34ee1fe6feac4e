package io.element.android.features.selfupdate.impl.install

/**
 * Result of one commit attempt; Failed carries a message, ConstraintsTimedOut the reported status.
 */
sealed interface CommitResult {
    data object NoAnswer : CommitResult
    data object Deferred : CommitResult
    data object Handed : CommitResult
    data object StillInstalling : CommitResult
    data class Failed(val message: String) : CommitResult
    data class ConstraintsTimedOut(val status: SelfUpdateInstallEvents.Status) : CommitResult
}
