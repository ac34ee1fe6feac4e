/*
 * A profile screen node whose share action passes the permalink builder to the helper. Its inputs
 * carry the user id as a String, and its dependencies are assigned after construction.
 */
package io.element.android.features.userprofile.impl.root

import android.content.Context
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$3`
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.services.analytics.api.AnalyticsService

/** A user's profile screen; sharing the profile goes through [userProfileNodeHelper]. */
class UserProfileNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    class UserProfileInputs(val userId: String) : Plugin

    lateinit var analyticsService: AnalyticsService
    lateinit var permalinkBuilder: DefaultPermalinkBuilder
    lateinit var callback: `RoomDetailsFlowNode$resolve$callback$3`
    lateinit var presenter: UserProfilePresenter
    /**
     * onShareUser reads both this and permalinkBuilder, so both must be assigned before it runs,
     * or UninitializedPropertyAccessException is thrown.
     */
    lateinit var userProfileNodeHelper: UserProfileNodeHelper

    /** The share action: shares the link to the user's profile. */
    fun onShareUser(context: Context) = userProfileNodeHelper.onShareUser(context, permalinkBuilder)
}
