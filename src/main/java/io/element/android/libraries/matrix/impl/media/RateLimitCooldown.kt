package io.element.android.libraries.matrix.impl.media

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/** The time until which the server asked, with a 429, for no new automatic downloads. */
internal class RateLimitCooldown {
    var deadlineMillis: Long = 0L
    val monitor = Any()

    companion object {
        val MAX_COOLDOWN: Duration = 5.minutes
    }
}
