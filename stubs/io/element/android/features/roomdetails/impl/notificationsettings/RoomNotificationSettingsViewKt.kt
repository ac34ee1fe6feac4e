// Stand-in for the room notification settings screen's top bar, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.roomdetails.impl.notificationsettings

import androidx.compose.runtime.Composer

object RoomNotificationSettingsViewKt {
    @JvmStatic
    fun RoomNotificationSettingsTopBar(onBackClick: () -> Unit, composer: Composer, changed: Int) = Unit
}
