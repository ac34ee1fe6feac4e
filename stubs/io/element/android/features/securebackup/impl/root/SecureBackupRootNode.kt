// Stand-in for the secure-backup root screen: a node holding its presenter and callback.
package io.element.android.features.securebackup.impl.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.securebackup.impl.`SecureBackupFlowNode$resolve$callback$1`

class SecureBackupRootNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    var presenter: Any? = null
    lateinit var callback: `SecureBackupFlowNode$resolve$callback$1`
}
