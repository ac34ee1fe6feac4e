// Stand-in for screens that only recomposition lambdas call here: ConfigureRoomState, RoomAddress.
package io.element.android.features.createroom.impl.configureroom

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ConfigureRoomState

object RoomAddress {
    @JvmStatic
    fun ConfigureRoomView(state: ConfigureRoomState, onBackClick: () -> Unit, onCreateRoomSuccess: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
