// Stand-in for coil's decode package, which R8 made the host of Compose's stringResource (the string of the composition's Context).
package coil3.decode

import androidx.compose.runtime.Composer

fun stringResource(id: Int, composer: Composer): String = ImageSourceKt.stringResource(id, composer)
