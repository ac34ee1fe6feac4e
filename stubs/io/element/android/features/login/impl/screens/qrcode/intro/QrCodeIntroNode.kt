// Stand-in for the QR-code login intro screen's node (not in the build).
package io.element.android.features.login.impl.screens.qrcode.intro

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class QrCodeIntroNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
