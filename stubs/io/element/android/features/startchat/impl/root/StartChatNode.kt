// Stand-in for the start-chat root screen: a node holding its presenter, services and navigator.
package io.element.android.features.startchat.impl.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.startchat.DefaultStartChatNavigator
import io.element.android.services.analytics.api.AnalyticsService

class StartChatNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    var presenter: Any? = null
    lateinit var analyticsService: AnalyticsService
    var inviteFriendsUseCase: Any? = null
    lateinit var navigator: DefaultStartChatNavigator
}
