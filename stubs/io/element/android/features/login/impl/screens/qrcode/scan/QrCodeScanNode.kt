// Stand-in for the QR-code scan screen's node (not in the build): the node and the presenter its factory gives it.
package io.element.android.features.login.impl.screens.qrcode.scan

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class QrCodeScanNode(buildContext: BuildContext, plugins: List<Plugin>, val presenter: Any?) : Node(buildContext, plugins)
