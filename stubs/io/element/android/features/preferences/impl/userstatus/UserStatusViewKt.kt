// Stand-in for screens that only recomposition lambdas call here: UserStatusViewKt.
package io.element.android.features.preferences.impl.userstatus

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState
import io.element.android.libraries.matrix.api.user.DisplayedStatus

/**
 * Both draw nothing and never call onClick, onClear, onSelect or onDismiss, unlike the app.
 */
object UserStatusViewKt {
    @JvmStatic
    fun CurrentStatusRow(status: DisplayedStatus, onClick: () -> Unit, onClear: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit

    @JvmStatic
    fun EmojiPickerBottomSheet(state: DefaultEmojiPickerState, renderer: DefaultEmojiPickerRenderer, onSelect: (Any?) -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) = Unit
}
