package io.element.android.libraries.mediaviewer.impl.gallery

/** Which of a gallery's two lists is shown. */
enum class MediaGalleryMode { Images, Files }
