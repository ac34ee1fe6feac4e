// Stand-in for the join-room screen's footer, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.joinroom.impl

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

@Suppress("UNUSED_PARAMETER")
fun JoinRoomFooter(
    status: JoinAuthorisationStatus,
    onStatusAction: (JoinAuthorisationStatus) -> Unit,
    onPairAction: (Any, Any) -> Unit,
    action1: () -> Unit,
    action2: () -> Unit,
    action3: () -> Unit,
    action4: () -> Unit,
    action5: () -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
}
