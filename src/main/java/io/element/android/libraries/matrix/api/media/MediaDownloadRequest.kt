package io.element.android.libraries.matrix.api.media

/**
 * One request for a media file. [callerMaxBytes] caps the size the caller accepts, [declaredSizeBytes] is the size
 * the event announced, and [filename] and [mimeType] choose the cached file's extension.
 */
data class MediaDownloadRequest(
    val source: MediaSource,
    val reason: DownloadReason,
    val callerMaxBytes: Long? = null,
    val declaredSizeBytes: Long? = null,
    val filename: String? = null,
    val mimeType: String? = null,
)
