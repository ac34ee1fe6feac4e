/*
 * Presenter state for one folder: its path, whether going up is allowed, the explorer that lists
 * it, and the build facts. Each is assigned after construction.
 */
package io.element.android.features.viewfolder.impl.folder

import com.jsyn.engine.SynthesisEngine
import io.element.android.libraries.core.meta.BuildMeta

/** Lists the folder at [path] through the folder explorer. */
class ViewFolderPresenter(val classId: Int) {
    var canGoUp = false
    lateinit var path: String
    lateinit var folderExplorer: DefaultFolderExplorer
    lateinit var buildMeta: BuildMeta

    interface Factory {
        class Impl {
            lateinit var delegateFactory: SynthesisEngine.InterleavingBuffer
        }
    }
}
