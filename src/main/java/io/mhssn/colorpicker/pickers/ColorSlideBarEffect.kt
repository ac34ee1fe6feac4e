/*
 * Effect bodies that each read a State once when run and hand its current value to a callback; the
 * CoroutineScope argument is not used.
 */
package io.mhssn.colorpicker.pickers

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

internal class ColorSlideBarEffect(
    private val onProgress: (Float) -> Unit,
    private val progress: State<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(`$this$LaunchedEffect`: CoroutineScope) {
        // Reads progress.value at run time, not at construction, so the value current when the
        // effect runs is reported.
        return onProgress(progress.value)
    }
}

internal class PickedColorEffect(
    private val onPickedColor: (Color) -> Unit,
    private val color: State<Color>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(`$this$LaunchedEffect`: CoroutineScope) {
        return onPickedColor(color.value)
    }
}
