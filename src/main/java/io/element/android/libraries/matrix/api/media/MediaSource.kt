package io.element.android.libraries.matrix.api.media

/** Where a media lives: its `mxc://` [url], and for an encrypted attachment the file's JSON description in [json]. */
data class MediaSource(
    val url: String,
    val json: String? = null,
) {
    /** The URL the media is known by when its content is checked. */
    val safeUrl: String get() = url
}
