package io.element.android.x.di

import com.fendetor.appyx.core.modality.BuildContext
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode
import io.element.android.features.poll.impl.create.CreatePollPresenter
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.x.AppTestRunner
import io.element.android.x.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class QrCodeLoginGraphTest {
    @Test
    fun `the QR-code login flow creates its graph from the app graph, and its scan screen gets the graph's manager`() {
        val appGraph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        val nodeFactories = (appGraph as QrCodeLoginGraph.Factory).create().nodeFactories()
        assertEquals(32, nodeFactories.size)
        assertTrue(nodeFactories.values.all { it is AssistedNodeFactory })

        fun qrCodeLoginFlow() =
            (nodeFactories.getValue(QrCodeLoginFlowNode::class) as AssistedNodeFactory).create(BuildContext(), emptyList()) as QrCodeLoginFlowNode
        val flow = qrCodeLoginFlow()
        val scan = flow.resolve(QrCodeLoginFlowNode.NavTarget.QrCodeScan, BuildContext()) as QrCodeScanNode
        assertSame(flow.qrCodeLoginManager, (scan.presenter as CreatePollPresenter).messageComposerContext)
        assertSame(flow.qrCodeLoginManager, flow.qrCodeLoginManager)
        // Each flow has its own graph, so its own manager.
        assertNotSame(flow.qrCodeLoginManager, qrCodeLoginFlow().qrCodeLoginManager)
    }
}
