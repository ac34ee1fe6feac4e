// Stand-in for screens that only recomposition lambdas call here: MessagesReactionsButtonContent, MessagesReactionButtonKt, CallMenuItemKt.
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.timeline.TimelineRoomInfo
import io.element.android.features.messages.impl.timeline.model.TimelineItem

sealed class MessagesReactionsButtonContent {
    class Text : MessagesReactionsButtonContent() {
        lateinit var text: String
    }
}

/**
 * MessagesReactionButton and TimelineItemVirtualRow draw nothing and never call their callbacks,
 * unlike the app's composables.
 */
object MessagesReactionButtonKt {
    @JvmStatic
    fun MessagesReactionButton(onClick: (() -> Unit)?, onLongClick: () -> Unit, content: MessagesReactionsButtonContent, modifier: Modifier?, composer: Composer, changed: Int) = Unit
}

object CallMenuItemKt {
    @JvmStatic
    fun TimelineItemVirtualRow(virtual: TimelineItem.Virtual, timelineRoomInfo: TimelineRoomInfo, eventSink: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
