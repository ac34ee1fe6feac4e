// Stand-in for the manage-authorised-spaces screen: a node holding its state, and the shared selection holder.
package io.element.android.features.securityandprivacy.impl.manageauthorizedspaces

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import kotlinx.coroutines.flow.StateFlow

class ManageAuthorizedSpacesNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var stateFlow: StateFlow<*>
}

class SpaceSelectionStateHolder
