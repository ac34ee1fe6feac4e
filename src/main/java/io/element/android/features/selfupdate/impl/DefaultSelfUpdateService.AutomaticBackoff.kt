package io.element.android.features.selfupdate.impl

/**
 * Backoff for one offer; failures and nextAttemptAtMs change in place.
 */
internal data class AutomaticBackoff(
    val offer: PendingOffer,
    var failures: Int,
    var nextAttemptAtMs: Long,
)
