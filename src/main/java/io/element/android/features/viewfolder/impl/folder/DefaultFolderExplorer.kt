package io.element.android.features.viewfolder.impl.folder

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class DefaultFolderExplorer {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var fileSizeFormatter: Provider<*>? = null
        @JvmField var dispatchers: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
