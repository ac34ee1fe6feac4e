// Stand-in for the R8 host Utf8.SafeProcessor (protobuf, Google Maven only) of the timeline's scroll helper: composes nothing.
package androidx.datastore.preferences.protobuf

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer

object Utf8 {
    object SafeProcessor {
        @Suppress("UNUSED_PARAMETER")
        fun ScrollHelper(lazyListState: LazyListState, callback: () -> Unit, composer: Composer, changed: Int) {
        }
    }
}
