// Stand-in for the timeline's prefetching helper, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.messages.impl.timeline

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer

@Suppress("UNUSED_PARAMETER")
fun TimelinePrefetchingHelper(lazyListState: LazyListState, callback: () -> Unit, composer: Composer, changed: Int) {
}
