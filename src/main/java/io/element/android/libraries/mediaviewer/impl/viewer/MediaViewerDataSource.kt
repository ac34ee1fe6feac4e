/*
 * Holds the viewer data source's dependencies and state as lateinit fields set after construction.
 * These cover the mode and gallery source, the loader, downloads and local media factory, the
 * scanner and validation cache, and untyped maps of files, local media states, pager keys and
 * validation states.
 */
package io.element.android.libraries.mediaviewer.impl.viewer

import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.libraries.matrix.impl.media.DefaultMediaDownloads
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.mediaviewer.api.MediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.datasource.MediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryMode
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import kotlinx.coroutines.CoroutineDispatcher

/** The viewer's pages: the gallery source's items in [galleryMode], with their downloads and local files. */
class MediaViewerDataSource {
    /**
     * Each lateinit field must be assigned before its first read, or that read throws.
     */
    lateinit var mode: MediaViewerEntryPoint.MediaViewerMode
    lateinit var dispatcher: CoroutineDispatcher
    lateinit var galleryDataSource: MediaGalleryDataSource
    lateinit var mediaLoader: RustMediaLoader
    internal lateinit var mediaDownloads: DefaultMediaDownloads
    lateinit var localMediaFactory: AndroidLocalMediaFactory
    /**
     * False until assigned.
     */
    var closeGallerySourceOnDispose = false
    lateinit var contentScannerService: ContentScannerService
    lateinit var contentValidationCache: EventContentValidationCache
    /**
     * These maps are typed Any? to Any?, so their keys and values get no type check here.
     */
    lateinit var mediaFiles: MutableMap<Any?, Any?>
    lateinit var galleryMode: MediaGalleryMode
    lateinit var localMediaStates: MutableMap<Any?, Any?>
    lateinit var pagerKeysByUniqueId: MutableMap<Any?, Any?>
    lateinit var mediaValidationState: MutableMap<Any?, Any?>
}
