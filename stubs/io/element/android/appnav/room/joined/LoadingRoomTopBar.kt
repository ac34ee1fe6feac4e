// Stand-in for the loading room screen's top bar, which here only a recomposition lambda calls: composes nothing.
package io.element.android.appnav.room.joined

import androidx.compose.runtime.Composer

@Suppress("UNUSED_PARAMETER")
fun LoadingRoomTopBar(onBackClick: () -> Unit, composer: Composer, changed: Int) {
}
