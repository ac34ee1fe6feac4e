package io.element.android.libraries.mediaviewer.impl.viewer

import io.element.android.libraries.mediaviewer.impl.datasource.MediaGalleryDataSource
import io.element.android.libraries.mediaviewer.impl.model.GroupedMediaItems

/** A gallery of fixed items ([data]), built for one viewer. */
class SingleMediaGalleryDataSource(val classId: Int) : MediaGalleryDataSource {
    lateinit var data: GroupedMediaItems
}
