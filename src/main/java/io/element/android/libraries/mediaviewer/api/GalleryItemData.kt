/*
 * Holds what the viewer needs for each gallery item: its kind, file details, media and optional
 * thumbnail sources, and an optional blur hash.
 */
package io.element.android.libraries.mediaviewer.api

import io.element.android.libraries.matrix.api.media.MediaSource

/** One media of an event's gallery. */
data class GalleryItemData(
    val type: Type,
    val filename: String,
    val mimeType: String,
    val fileSize: Long?,
    val mediaSource: MediaSource,
    val thumbnailSource: MediaSource?,
    val blurHash: String?,
) {
    enum class Type { Image, Video, Audio, File }
}
