// Stand-in for the knock-requests banner's avatar row, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.knockrequests.impl.banner

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

@Suppress("UNUSED_PARAMETER")
fun KnockRequestAvatarView(items: ImmutableList<*>, modifier: Modifier, composer: Composer, changed: Int) {
}
