// Stand-in for androidx.core (Google Maven only), which R8 made the host of the custom-reaction sheet.
package androidx.core.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.timeline.components.customreaction.CustomReactionState
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer

object ViewGroupKt {
    @JvmStatic
    fun CustomReactionBottomSheet(state: CustomReactionState, onSelectEmoji: (Any?, Any?) -> Unit, emojiPickerRenderer: DefaultEmojiPickerRenderer, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
