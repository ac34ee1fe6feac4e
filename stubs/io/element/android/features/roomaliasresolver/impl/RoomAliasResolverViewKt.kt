// Stand-in for the room alias resolver screen's top bar, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.roomaliasresolver.impl

import androidx.compose.runtime.Composer

object RoomAliasResolverViewKt {
    @JvmStatic
    fun RoomAliasResolverTopBar(onBackClick: () -> Unit, composer: Composer, changed: Int) = Unit
}
