// Stand-in for the QR-code login error screen's node (not in the build).
package io.element.android.features.login.impl.screens.qrcode.error

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class QrCodeErrorNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
