/*
 * A flow node for a user's profile whose back stack has the single target Root. The entry points
 * for calls, the media viewer and outgoing verification are assigned after construction, along
 * with the callback and the Params input.
 */
package io.element.android.features.userprofile.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.appnav.`LoggedInFlowNode$resolve$callback$3`
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.userprofile.api.UserProfileEntryPoint
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint

/** A user's profile, and the call, media viewer and verification it opens. */
class UserProfileFlowNode(
    backStack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode<UserProfileFlowNode.NavTarget>(backStack, buildContext, plugins) {
    sealed interface NavTarget {
        data object Root : NavTarget
    }

    lateinit var elementCallEntryPoint: DefaultElementCallEntryPoint
    /**
     * The only nullable dependency here; it starts as null, so readers must handle its absence.
     */
    var sessionId: UserId? = null
    lateinit var mediaViewerEntryPoint: DefaultMediaViewerEntryPoint
    lateinit var outgoingVerificationEntryPoint: DefaultOutgoingVerificationEntryPoint
    lateinit var callback: `LoggedInFlowNode$resolve$callback$3`
    /**
     * inputs.userId names whose profile is shown.
     */
    lateinit var inputs: UserProfileEntryPoint.Params
}
