package io.element.android.libraries.matrix.api.media

/** The `info` of an image: every field may be absent. */
data class ImageInfo(
    val height: Long? = null,
    val width: Long? = null,
    val mimetype: String? = null,
    val size: Long? = null,
)
