// Stand-in for the file viewer screen: a node holding its text viewer, callback and presenter, and its presenter factory.
package io.element.android.libraries.mediaviewer.impl.fileviewer

import coil3.ComponentRegistry
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.preferences.impl.`PreferencesFlowNode$resolve$3`
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer

class FileViewerNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var textFileViewer: DefaultTextFileViewer
    lateinit var callback: `PreferencesFlowNode$resolve$3`
    var presenter: Any? = null
}

class FileViewerPresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: ComponentRegistry.Builder
        }
    }
}
