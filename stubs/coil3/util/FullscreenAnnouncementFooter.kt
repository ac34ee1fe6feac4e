// Stand-in for coil's util package, which R8 made the host of the fullscreen announcement's footer: composes nothing.
package coil3.util

import androidx.compose.runtime.Composer

@Suppress("UNUSED_PARAMETER")
fun FullscreenAnnouncementFooter(onClick: () -> Unit, composer: Composer, changed: Int) {
}
