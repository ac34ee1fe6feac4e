/*
 * Follows the navigation chain from the app graph's node factories to the QR-code login flow:
 * root, then not-logged-in flow, then login flow, then QR-code flow. The scan screen has no
 * factory at app level. Only the QR-code flow resolves it, and the scan node's presenter then
 * holds that flow's qrCodeLoginManager. Building the chain a second time gives a separate flow
 * with a manager of its own.
 */
package io.element.android.x.di

import com.bumble.appyx.core.modality.BuildContext
import io.element.android.appnav.NodeFactoriesPlugin
import io.element.android.appnav.NotLoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode
import io.element.android.features.poll.impl.create.CreatePollPresenter
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.x.AppTestRunner
import io.element.android.x.MainApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class QrCodeLoginGraphTest {
    @Test
    fun `the not-logged-in flow reaches the QR-code login flow, which creates its graph, and its scan screen gets the graph's manager`() {
        val nodeFactories = (RuntimeEnvironment.getApplication() as MainApplication).get().nodeFactories()
        // The app-level map has no entry for the scan node, so it can only come from the flow's
        // own graph.
        assertFalse(QrCodeScanNode::class in nodeFactories)

        // Each call creates a fresh root node, so two calls give two independent QR-code login
        // flows.
        fun qrCodeLoginFlow(): QrCodeLoginFlowNode {
            // The root is handed the same factory map wrapped in a NodeFactoriesPlugin, and the
            // child nodes are built through it.
            val root = (nodeFactories.getValue(RootFlowNode::class) as AssistedNodeFactory)
                .create(BuildContext(), listOf(NodeFactoriesPlugin(nodeFactories))) as RootFlowNode
            val notLoggedIn = root.childNode(RootFlowNode.NavTarget.NotLoggedInFlow) as NotLoggedInFlowNode
            val login = notLoggedIn.childNode(NotLoggedInFlowNode.NavTarget.LoginFlow) as LoginFlowNode
            return login.childNode(LoginFlowNode.NavTarget.QrCode) as QrCodeLoginFlowNode
        }
        val flow = qrCodeLoginFlow()
        val scan = flow.resolve(QrCodeLoginFlowNode.NavTarget.QrCodeScan, BuildContext()) as QrCodeScanNode
        // The flow's manager reaches the scan presenter through its messageComposerContext
        // property.
        assertSame(flow.qrCodeLoginManager, (scan.presenter as CreatePollPresenter).messageComposerContext)
        // Reading qrCodeLoginManager twice on one flow returns the same instance.
        assertSame(flow.qrCodeLoginManager, flow.qrCodeLoginManager)
        // Each flow has its own graph, so its own manager.
        assertNotSame(flow.qrCodeLoginManager, qrCodeLoginFlow().qrCodeLoginManager)
    }
}
