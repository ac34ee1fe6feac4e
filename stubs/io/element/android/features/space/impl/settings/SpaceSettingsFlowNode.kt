// Stand-in for the space settings flow and screen: nodes holding their entry points, presenter, callback and state.
package io.element.android.features.space.impl.settings

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import dev.zacsweers.metro.Provider
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$callback$3`
import io.element.android.libraries.architecture.BaseFlowNode
import kotlinx.coroutines.flow.StateFlow

class SpaceSettingsFlowNode(
    backStack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode<SpaceSettingsFlowNode.NavTarget>(backStack, buildContext, plugins) {
    sealed interface NavTarget {
        data object Root : NavTarget
    }

    var securityAndPrivacyEntryPoint: Any? = null
    var rolesAndPermissionsEntryPoint: Any? = null
    var roomDetailsEditEntryPoint: Any? = null
    lateinit var callback: `SpaceFlowNode$resolve$callback$3`

    class MetroFactory {
        lateinit var securityAndPrivacyEntryPoint: Provider<*>
        lateinit var rolesAndPermissionsEntryPoint: Provider<*>
        lateinit var roomDetailsEditEntryPoint: Provider<*>
    }
}

class `SpaceSettingsFlowNode$resolve$callback$1` : Plugin

class SpaceSettingsNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var presenter: SpaceSettingsPresenter
    lateinit var callback: `SpaceSettingsFlowNode$resolve$callback$1`
    lateinit var stateFlow: StateFlow<*>
}

class SpaceSettingsPresenter
