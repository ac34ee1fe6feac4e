package io.element.android.libraries.mediaviewer.api

import io.element.android.libraries.matrix.api.core.UserId

/** What the viewer shows about a media besides its content. */
data class MediaInfo(
    val filename: String,
    val caption: String?,
    val formattedCaption: CharSequence?,
    val mimeType: String,
    val fileSize: Long?,
    val formattedFileSize: String,
    val fileExtension: String,
    val senderId: UserId?,
    val senderName: String?,
    val senderAvatar: String?,
    val dateSent: String?,
    val dateSentFull: String?,
    val waveform: List<Float>?,
    val duration: String?,
)
