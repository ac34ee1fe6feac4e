package io.element.android.libraries.matrix.ui.media

/** Holds the image loaders: one per session in [map], and one for the not-logged-in screens. */
class DefaultImageLoaderHolder {
    @JvmField var imageLoaderFactory: Any? = null
    @JvmField var map: MutableMap<Any?, Any?>? = null
    @JvmField var `notLoggedInImageLoader$delegate`: Lazy<Any?>? = null
}
