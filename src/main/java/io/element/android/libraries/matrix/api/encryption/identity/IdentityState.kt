package io.element.android.libraries.matrix.api.encryption.identity

enum class IdentityState {
    Verified,
    Pinned,
    PinViolation,
    VerificationViolation,
}

/** A room member whose identity state changed. */
data class IdentityStateChange(
    val userId: String,
    val identityState: IdentityState,
)
