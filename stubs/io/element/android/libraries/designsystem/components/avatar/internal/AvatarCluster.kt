// Stand-in for the design system's avatar cluster, which here only a recomposition lambda calls: composes nothing.
package io.element.android.libraries.designsystem.components.avatar.internal

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import kotlinx.collections.immutable.ImmutableList

@Suppress("UNUSED_PARAMETER")
fun AvatarCluster(
    avatars: ImmutableList<*>, avatarType: AvatarType, modifier: Modifier, enabled: Boolean, contentDescription: String,
    composer: Composer, changed: Int, defaults: Int,
) {
}
