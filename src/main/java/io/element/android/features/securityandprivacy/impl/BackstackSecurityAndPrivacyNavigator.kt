package io.element.android.features.securityandprivacy.impl

import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$8`

/** Moves the security and privacy flow between its screens on its back stack. */
class BackstackSecurityAndPrivacyNavigator : Plugin {
    lateinit var callback: `RoomDetailsFlowNode$resolve$callback$8`
    lateinit var backStack: BackStack<SecurityAndPrivacyFlowNode.NavTarget>
}
