package io.element.android.libraries.matrix.impl.media

/**
 * Where a transfer picks up a part: from byte [start] of the representation fetched from [url] (its 16-digit
 * hash), whose size is [total] when known. [validated] tells whether the server already confirmed that total.
 */
internal data class ResumePoint(
    val start: Long,
    val url: String,
    val total: Long?,
    val validated: Boolean,
)
