/*
 * A file-view node that takes its file's path and name as an Inputs plugin; its callback must be
 * set before it is read, and its presenter may stay null.
 */
package io.element.android.features.viewfolder.impl.file

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.viewfolder.impl.root.`ViewFolderFlowNode$resolve$callback$1`

/** Shows one file of the app's folders. */
class ViewFileNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    class Inputs(val path: String, val name: String) : Plugin

    lateinit var callback: `ViewFolderFlowNode$resolve$callback$1`
    var presenter: Any? = null
}
