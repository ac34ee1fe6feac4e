@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

/*
 * Works as a composable-style Function2 that takes a GapComposer and changed flags and renders one
 * of two scroll-related helpers. When classId is 0 it renders TimelinePrefetchingHelper, and for
 * any other value it renders ScrollHelper. Both lateinit fields must be assigned before invoke
 * runs, or an UninitializedPropertyAccessException is thrown.
 */
package io.element.android.features.messages.impl.timeline

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.datastore.preferences.protobuf.Utf8

class TimelineViewLambda8(val classId: Int) : Function2<Any?, Any?, Unit> {
  public lateinit var lazyListState: LazyListState

  public lateinit var callback: Function0<Unit>

  public override fun invoke(`composer`: Any?, `changed`: Any?) {
    when(classId) {
      0 -> {
        val it: GapComposer = (`composer`) as GapComposer
        val force: Int = (`changed`) as Int
        // Both helpers receive the same list state and callback, and updateChangedFlags(1) is
        // passed as the flags rather than the changed argument.
        TimelinePrefetchingHelper(this.lazyListState, this.callback, it,
            updateChangedFlags(1))
      }
      else -> {
        val it: GapComposer = (`composer`) as GapComposer
        val force: Int = (`changed`) as Int
        Utf8.SafeProcessor.ScrollHelper(this.lazyListState, this.callback, it,
            updateChangedFlags(1))
      }
    }
  }
}
