package io.element.android.libraries.mediaviewer.impl.datasource

/** Where the gallery and viewer read their grouped media items from. */
interface MediaGalleryDataSource

/** The room timeline's media, shared by the room's gallery and viewer. */
class TimelineMediaGalleryDataSource : MediaGalleryDataSource
