package io.element.android.libraries.matrix.ui.media

import coil3.ComponentRegistry

/** Holds the image loaders: one per session in [map], and one for the not-logged-in screens. */
class DefaultImageLoaderHolder {
    lateinit var imageLoaderFactory: ComponentRegistry.Builder
    @JvmField var map: MutableMap<Any?, Any?>? = null
    @JvmField var `notLoggedInImageLoader$delegate`: Lazy<Any?>? = null
}
