package io.element.android.libraries.matrix.impl.media

/**
 * The server answered `429` or `5xx`; [retryAfterHeader] holds its `Retry-After`
 * header, if any.
 */
data class Transient(var code: Int = 0, var retryAfterHeader: String? = null) : Outcome
