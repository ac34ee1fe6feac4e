// Stand-in for the login flow's node (not in the build).
package io.element.android.features.login.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.appnav.createNode
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode
import kotlin.reflect.KClass

/**
 * Only the QR-code target is declared here, unlike the app's login flow, which moves among several
 * login screens.
 */
class LoginFlowNode(buildContext: BuildContext, plugins: List<Plugin>) :
    ParentNode<LoginFlowNode.NavTarget>(BackStack(NavTarget.QrCode, buildContext.savedStateMap), buildContext, plugins) {
    enum class NavTarget(val nodeClass: KClass<out Node>) {
        QrCode(QrCodeLoginFlowNode::class),
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = createNode(navTarget.nodeClass, buildContext)
}
