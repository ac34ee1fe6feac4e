// Stand-in for the factory of local media (downloaded files the viewer plays).
package io.element.android.libraries.mediaviewer.impl.local

class AndroidLocalMediaFactory
