// Stand-in for the leave-space screen's top bar title, which here only a recomposition lambda shows: composes nothing.
package io.element.android.features.space.impl.leave

import androidx.compose.runtime.Composer

object LeaveSpaceViewKt {
    @JvmField
    val topBarTitle: (Composer, Int) -> Unit = { _, _ -> }
}
