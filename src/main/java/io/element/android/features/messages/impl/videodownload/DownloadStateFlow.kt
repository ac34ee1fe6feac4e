/*
 * Exposes the download state of one media request as a flow by handing the request to the media
 * downloads service.
 */
package io.element.android.features.messages.impl.videodownload

import io.element.android.libraries.matrix.api.media.MediaDownloadRequest
import io.element.android.libraries.matrix.api.media.MediaDownloadState
import io.element.android.libraries.matrix.impl.media.DefaultMediaDownloads
import kotlinx.coroutines.flow.Flow

/**
 * The flow comes straight from downloadState, with no mapping added.
 */
internal fun MediaDownloadRequest.downloadStateFlow(mediaDownloads: DefaultMediaDownloads): Flow<MediaDownloadState> =
    mediaDownloads.downloadState(this)
