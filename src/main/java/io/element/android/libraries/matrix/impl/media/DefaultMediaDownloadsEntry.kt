package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.media.MediaDownloadRequest
import io.element.android.libraries.matrix.api.media.MediaDownloadState
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.media.RetentionMark
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * The registry record for one media content.
 */
internal class Entry {
    /**
     * Starts as Unknown until a state is published for this entry.
     */
    val state: MutableStateFlow<MediaDownloadState> = MutableStateFlow(MediaDownloadState.Unknown)
    var retained: RetentionMark? = null
    var source: MediaSource? = null
    var targetFile: File? = null
    var job: Job? = null

    /** Live awaiters. */
    val awaiters = mutableListOf<kotlinx.coroutines.CompletableDeferred<Result<MatrixMedia?>>>()

    /** Rooms with a live auto request. */
    val autoRooms = mutableSetOf<RoomId>()

    /** An auto request without a room owns demand. */
    var autoWithoutRoom: Boolean = false

    /** A manual request owns demand. */
    var manual: Boolean = false

    /** Bytes reserved for the auto lane. */
    var reservedAutoBytes: Long = 0

    var announcedTotal: Long? = null
    var declaredTotal: Long? = null

    /** Observer (non-fetching) interest. */
    var observers: Int = 0

    /** Paused by the user. */
    var pausedByUser: Boolean = false

    var gatedLane: Lane? = null
    var permitWait: PermitWait? = null
    var mayResume: Boolean? = null
    var rearm: MediaDownloadRequest? = null
    var cancelDisposition: MediaDownloadState? = null

    /** Automatic attempts since the last success. */
    var attempts: Int = 0
    var nextAttemptAtMs: Long = 0
    var lastFailure: Boolean? = null

    /**
     * Only fetching requests count as demand; awaiters and observers never do.
     */
    fun hasDemand(): Boolean = manual || autoWithoutRoom || autoRooms.isNotEmpty()

    /**
     * True when auto requests alone hold interest, with no manual request and no awaiter.
     */
    fun isAutoOnly(): Boolean = manual.not() && awaiters.isEmpty() && (autoWithoutRoom || autoRooms.isNotEmpty())

    /**
     * Adds awaiters to demand; the observers count never makes an entry wanted.
     */
    fun isWanted(): Boolean = hasDemand() || awaiters.isNotEmpty()
}
