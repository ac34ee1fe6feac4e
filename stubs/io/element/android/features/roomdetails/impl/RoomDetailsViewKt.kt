// Stand-in for the room details screen's items that other screens' recomposition lambdas call through its file class: compose nothing.
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.Composer

object RoomDetailsViewKt {
    @JvmStatic
    fun MediaGalleryItem(onClick: () -> Unit, composer: Composer, changed: Int) = Unit

    @JvmStatic
    fun PollsItem(onClick: () -> Unit, composer: Composer, changed: Int) = Unit

    @JvmStatic
    fun InviteItem(onClick: () -> Unit, composer: Composer, changed: Int) = Unit

    @JvmStatic
    fun NotificationItem(flag: Boolean, onClick: (() -> Unit)?, composer: Composer, changed: Int) = Unit
}
