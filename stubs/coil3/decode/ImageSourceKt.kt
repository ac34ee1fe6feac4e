// Stand-in for coil's ImageSource file class, which R8 made the host of Compose's stringResource (the string of the composition's Context).
package coil3.decode

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext

object ImageSourceKt {
    @JvmStatic
    @OptIn(InternalComposeApi::class)
    fun stringResource(id: Int, composer: Composer): String = composer.consume(LocalContext).resources.getString(id)
}
