// Stand-in for the gallery's per-item presenter factories.
package io.element.android.libraries.mediaviewer.impl.gallery.di

class MediaItemPresenterFactories
