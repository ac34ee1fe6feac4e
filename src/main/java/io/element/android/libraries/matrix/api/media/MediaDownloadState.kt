/*
 * A closed set of states that screens switch over exhaustively; a null total leaves the size open.
 */
package io.element.android.libraries.matrix.api.media

/** The download state of one media asset, as screens observe it. */
sealed interface MediaDownloadState {
    data object Unknown : MediaDownloadState

    data object NotDownloaded : MediaDownloadState

    data class Downloaded(val sizeBytes: Long) : MediaDownloadState

    data class Waiting(val total: Long?) : MediaDownloadState

    data class WaitingNetwork(val total: Long?) : MediaDownloadState

    /**
     * bytes counts what has arrived so far, which a known total turns into a fraction.
     */
    data class Downloading(val bytes: Long, val total: Long?) : MediaDownloadState

    data class Paused(val bytes: Long, val total: Long?) : MediaDownloadState

    data class Failed(val retryable: Boolean) : MediaDownloadState
}
