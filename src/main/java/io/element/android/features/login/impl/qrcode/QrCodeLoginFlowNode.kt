package io.element.android.features.login.impl.qrcode

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.login.impl.screens.qrcode.confirmation.QrCodeConfirmationNode
import io.element.android.features.login.impl.screens.qrcode.error.QrCodeErrorNode
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroNode
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import kotlin.reflect.KClass

/**
 * The QR-code login flow of the not-logged-in flow. It creates its own QR-code login graph, so that its
 * screens share one login manager for as long as the flow lives, and builds each screen from that graph.
 */
class QrCodeLoginFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    qrCodeLoginGraphFactory: QrCodeLoginGraph.Factory,
) : ParentNode<QrCodeLoginFlowNode.NavTarget>(null, buildContext, plugins) {
    enum class NavTarget(val nodeClass: KClass<out Node>) {
        Initial(QrCodeIntroNode::class),
        QrCodeScan(QrCodeScanNode::class),
        QrCodeConfirmation(QrCodeConfirmationNode::class),
        Error(QrCodeErrorNode::class),
    }

    private val qrCodeLoginGraph = qrCodeLoginGraphFactory.create()

    val qrCodeLoginManager: DefaultQrCodeLoginManager
        get() = qrCodeLoginGraph.qrCodeLoginManager()

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node =
        (qrCodeLoginGraph.nodeFactories().getValue(navTarget.nodeClass) as AssistedNodeFactory).create(buildContext, emptyList())
}
