// Stand-in for the SQLDelight facade that R8 made the host of the default-notification-setting screen.
package app.cash.sqldelight

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingState

object QueryKt {
    @JvmStatic
    fun EditDefaultNotificationSettingView(state: EditDefaultNotificationSettingState, openRoomNotificationSettings: (Any?) -> Unit, onBackClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
