package io.element.android.libraries.matrix.impl.media

import kotlin.time.Duration

/**
 * The outcome of a media transfer.
 */
internal sealed interface TransferOutcome {
    /**
     * The transfer finished and its file was published.
     */
    data object Published : TransferOutcome

    /**
     * The transfer finished but publishing its file failed.
     */
    data object PublicationFailed : TransferOutcome

    /**
     * A failure that may succeed when retried, optionally after [retryAfter].
     */
    data class Transient(val kind: TransientKind, val retryAfter: Duration?) : TransferOutcome

    /**
     * Never retried. [announcedTotal] is the server's advertised size, null when
     * it is not known.
     */
    data class Terminal(val kind: TerminalKind, val announcedTotal: Long? = null) : TransferOutcome
}
