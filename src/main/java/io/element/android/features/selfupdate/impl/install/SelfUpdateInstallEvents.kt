package io.element.android.features.selfupdate.impl.install

import android.content.Intent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * In-process, best-effort signalling around an in-app update. Deliberately *not* persistent: events are only
 * kept in the flows' buffers while the process lives.
 *
 * * [statuses] — install session status reports.
 * * [packageReplaced] — emitted when this app's package has been replaced by an update.
 */
object SelfUpdateInstallEvents {
    /** A status report for an install session. */
    data class Status(
        val sessionId: Int,
        val status: Int,
        val message: String?,
        val confirmationIntent: Intent?,
    )

    /**
     * Replay 4 lets a collector that subscribes late still see the latest session reports. With
     * DROP_OLDEST, tryEmit never suspends or fails.
     */
    val _statuses = MutableSharedFlow<Status>(
        replay = 4,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val statuses = _statuses

    /**
     * Replay 1 keeps the replacement event for collectors that start after the broadcast.
     */
    val _packageReplaced = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val packageReplaced = _packageReplaced
}
