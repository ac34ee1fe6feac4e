// Stand-in for AndroidX DataStore's protobuf (Google Maven only), which R8 made the host of two list screens, the timeline's scroll helper, the space list's load-more button, the add-people top bar and the maps-not-supported dialog.
package androidx.datastore.preferences.protobuf

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.threads.list.ThreadsListState
import io.element.android.features.poll.impl.history.PollHistoryState

class Utf8 {
    object SafeProcessor {
        @JvmStatic
        fun ThreadsListView(state: ThreadsListState, onThreadClick: (Any?) -> Unit, onBackClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit

        @JvmStatic
        fun PollHistoryView(state: PollHistoryState, onEditPoll: (Any?) -> Unit, onBackClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit

        /** The timeline's scroll helper: composes nothing. */
        @JvmStatic
        fun ScrollHelper(lazyListState: LazyListState, callback: () -> Unit, composer: Composer, changed: Int) = Unit

        /** The space list's load-more button: composes nothing. */
        @JvmStatic
        fun LoadMoreButton(isLoading: Boolean, onClick: (() -> Unit)?, composer: Composer, changed: Int) = Unit

        /** The add-people screen's top bar: composes nothing. */
        @JvmStatic
        fun AddPeopleTopBar(onBackClick: () -> Unit, composer: Composer, changed: Int) = Unit

        /** The dialog telling that maps cannot be shown: composes nothing. */
        @JvmStatic
        fun RenderingMapsNotSupportedDialog(onDismiss: () -> Unit, composer: Composer, changed: Int) = Unit
    }
}
