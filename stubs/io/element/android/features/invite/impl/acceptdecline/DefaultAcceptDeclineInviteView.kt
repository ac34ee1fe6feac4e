// Stand-in for the invite dialog renderer that only a recomposition lambda calls here.
package io.element.android.features.invite.impl.acceptdecline

import androidx.compose.runtime.Composer
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState

class DefaultAcceptDeclineInviteView {
    fun Render(state: AcceptDeclineInviteState, onAcceptInvite: (Any?) -> Unit, onDeclineInvite: (Any?) -> Unit, composer: Composer, changed: Int) = Unit
}
