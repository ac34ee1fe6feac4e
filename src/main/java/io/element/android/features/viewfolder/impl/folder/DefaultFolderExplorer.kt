package io.element.android.features.viewfolder.impl.folder

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/** Lists the files of a folder for the view-folder screen. */
class DefaultFolderExplorer(
    fileSizeFormatter: Any,
    dispatchers: Any,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var fileSizeFormatter: Provider<*>? = null
        @JvmField var dispatchers: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // 0: the folder explorer of the view-folder screen; 1: the same inputs for the timeline's file contents.
            0, 1 -> DefaultFolderExplorer(fileSizeFormatter!!()!!, dispatchers!!()!!)
            else -> error("no binding $classId")
        }
    }
}
