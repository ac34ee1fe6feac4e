// Stand-in for androidx.tracing (Google Maven only), which R8 made the host of two app composables: the root view and the invite dialog.
package androidx.tracing

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import io.element.android.appnav.root.RootState
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState

object Trace {
    /** The root view: shows the root flow's children. */
    @JvmStatic
    fun RootView(state: RootState, onOpenBugReport: () -> Unit, modifier: Modifier, children: ComposableLambda, composer: Composer, changed: Int) {
        children.invoke(composer, changed and 1)
    }

    @JvmStatic
    fun AcceptDeclineInviteView(state: AcceptDeclineInviteState, onAcceptInvite: (Any?) -> Unit, onDeclineInvite: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
