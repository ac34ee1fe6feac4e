// Stand-in for the room details screen's list items (PinnedMessagesItem, KnockRequestsItem, BadgeList), which here only recomposition lambdas call: compose nothing.
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

@Suppress("UNUSED_PARAMETER")
fun PinnedMessagesItem(count: Int?, onClick: () -> Unit, composer: Composer, changed: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun KnockRequestsItem(count: Int?, onClick: () -> Unit, composer: Composer, changed: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun BadgeList(items: ImmutableList<*>, modifier: Modifier, composer: Composer, changed: Int) {
}
