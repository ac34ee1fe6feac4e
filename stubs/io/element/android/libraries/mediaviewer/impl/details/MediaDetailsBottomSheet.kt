// Stand-in for the media viewer's details bottom sheet, which here only a recomposition lambda calls: composes nothing.
package io.element.android.libraries.mediaviewer.impl.details

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

sealed interface MediaBottomSheetState {
    class Details : MediaBottomSheetState
}

@Suppress("UNUSED_PARAMETER")
fun MediaDetailsBottomSheet(
    state: MediaBottomSheetState.Details,
    action1: (Any?) -> Unit,
    action2: (Any?) -> Unit,
    action3: (Any?) -> Unit,
    action4: (Any?) -> Unit,
    action5: (Any?) -> Unit,
    action6: (Any?) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
}
