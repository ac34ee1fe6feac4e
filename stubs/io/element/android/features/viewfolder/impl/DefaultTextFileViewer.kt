// Stand-in for the text file viewer, which only merged factories build or pass on here.
package io.element.android.features.viewfolder.impl

import dev.zacsweers.metro.internal.Factory

class DefaultTextFileViewer {
    object MetroFactory : Factory<Any> {
        override fun invoke(): Any = DefaultTextFileViewer()
    }
}
