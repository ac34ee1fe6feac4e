// Stand-in for the choose-account-provider screen's node (not in the build).
package io.element.android.features.login.impl.screens.chooseaccountprovider

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class ChooseAccountProviderNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
