/*
 * A folder-view node whose Inputs plugin carries the folder path and whether going up is allowed;
 * its callback and presenter are lateinit, so both must be assigned before being read.
 */
package io.element.android.features.viewfolder.impl.folder

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.viewfolder.impl.root.`ViewFolderFlowNode$createViewFolderNode$callback$1`

/** Lists one folder of the app's files. */
class ViewFolderNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    class Inputs(val canGoUp: Boolean, val path: String) : Plugin

    lateinit var callback: `ViewFolderFlowNode$createViewFolderNode$callback$1`
    lateinit var presenter: ViewFolderPresenter
}
