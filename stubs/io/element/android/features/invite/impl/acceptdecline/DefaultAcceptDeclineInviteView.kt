// Stand-in for the invite dialog renderer that a recomposition lambda calls and the session graph hands out.
package io.element.android.features.invite.impl.acceptdecline

import androidx.compose.runtime.Composer
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState

class DefaultAcceptDeclineInviteView {
    fun Render(state: AcceptDeclineInviteState, onAcceptInvite: (Any?) -> Unit, onDeclineInvite: (Any?) -> Unit, composer: Composer, changed: Int) = Unit

    object MetroFactory : Factory<DefaultAcceptDeclineInviteView> {
        override fun invoke() = DefaultAcceptDeclineInviteView()
    }
}
