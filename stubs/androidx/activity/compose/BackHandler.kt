// Stand-in for androidx.activity.compose's BackHandler (Google Maven only): the activity's back press goes to the innermost enabled handler.
package androidx.activity.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState

/** The composed back handlers, innermost last. */
object BackHandlers {
    internal val handlers = mutableListOf<() -> Boolean>()
}

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val currentOnBack = rememberUpdatedState(onBack)
    val currentEnabled = rememberUpdatedState(enabled)
    DisposableEffect(Unit) {
        val handler = { currentEnabled.value.also { if (it) currentOnBack.value() } }
        BackHandlers.handlers += handler
        onDispose { BackHandlers.handlers -= handler }
    }
}
