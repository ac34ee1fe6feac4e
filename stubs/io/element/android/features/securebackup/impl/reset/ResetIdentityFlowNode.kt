// Stand-in for the reset-identity flow: a flow node holding its services, callback and reset action.
package io.element.android.features.securebackup.impl.reset

import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.securebackup.impl.`SecureBackupFlowNode$resolve$callback$3`
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.BaseFlowNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Only holds state. Each lateinit field throws UninitializedPropertyAccessException if read before
 * it is assigned, nothing here assigns them, and NavTarget offers only Root.
 */
class ResetIdentityFlowNode(
    backStack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode<ResetIdentityFlowNode.NavTarget>(backStack, buildContext, plugins) {
    sealed interface NavTarget {
        data object Root : NavTarget
    }

    lateinit var resetIdentityFlowManager: PipeCameraPresenceSource
    lateinit var sessionCoroutineScope: CoroutineScope
    lateinit var sessionEnterpriseService: DefaultSessionEnterpriseService
    lateinit var callback: `SecureBackupFlowNode$resolve$callback$3`
    lateinit var mutableResetAction: MutableStateFlow<AsyncAction<*>>
    lateinit var resetAction: StateFlow<AsyncAction<*>>
}
