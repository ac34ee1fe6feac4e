// Stand-in for the Compose colour picker's slide bar and classic picker (renamed io.mhssn.colorpicker, no registry serves it), built on its drag handlers and effects.
package io.mhssn.colorpicker.pickers

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import io.mhssn.colorpicker.ext.drawTransparentBackground

private val hueColors = listOf(Color.Red, Color.Yellow, Color.Green, Color.Cyan, Color.Blue, Color.Magenta, Color.Red)

/** A bar painted with colors; dragging on it reports the fraction of its width, 0 to 1. */
@Composable
fun ColorSlideBar(colors: List<Color>, onProgress: (Float) -> Unit) {
    val progress = remember { mutableStateOf(0f) }
    val slideBarSize = remember { mutableStateOf(IntSize.Zero) }
    LaunchedEffect(progress.value) { ColorSlideBarEffect(onProgress, progress).invoke(this) }
    Canvas(
        Modifier.fillMaxWidth().height(22.dp)
            .onSizeChanged { slideBarSize.value = it }
            .pointerInteropFilter(ColorSlideBarDragHandler(progress, slideBarSize))
    ) {
        drawTransparentBackground(3)
        drawRect(Brush.horizontalGradient(colors))
        drawCircle(Color.White, size.height / 2, Offset(progress.value * size.width, size.height / 2), style = Stroke(3f))
    }
}

/** The form that restart lambdas call, with the composer and changed flags given. */
@JvmName("ColorSlideBarRestart")
fun ColorSlideBar(colors: List<Color>, onProgress: (Float) -> Unit, composer: Composer, changed: Int) =
    restart(composer, changed) { ColorSlideBar(colors, onProgress) }

/**
 * A saturation/value panel over a hue bar (and an alpha bar): the colour picked has the hue from
 * the bar, saturation from left to right and value from top to bottom of the panel.
 */
@Composable
fun ClassicColorPicker(modifier: Modifier = Modifier, showAlphaBar: Boolean = true, onPickedColor: (Color) -> Unit) {
    val hue = remember { mutableStateOf(0f) }
    val alpha = remember { mutableStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val panelSize = remember { mutableStateOf(IntSize.Zero) }
    val color = remember {
        derivedStateOf {
            val size = panelSize.value
            val saturation = if (size.width > 0) offset.value.x / size.width else 0f
            val value = if (size.height > 0) 1f - offset.value.y / size.height else 1f
            Color.hsv(hue.value * 360f % 360f, saturation, value, alpha.value)
        }
    }
    LaunchedEffect(color.value) { PickedColorEffect(onPickedColor, color).invoke(this) }
    Column(modifier) {
        Canvas(
            Modifier.fillMaxWidth().weight(1f)
                .onSizeChanged { panelSize.value = it }
                .pointerInteropFilter(ColorPanelDragHandler(offset, panelSize))
        ) {
            drawRect(Brush.horizontalGradient(listOf(Color.White, Color.hsv(hue.value * 360f % 360f, 1f, 1f))))
            drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
            ColorPanelSelectorDrawer(color, offset).invoke(this)
        }
        ColorSlideBar(hueColors) { hue.value = it }
        if (showAlphaBar) {
            ColorSlideBar(listOf(Color.Transparent, color.value.copy(alpha = 1f))) { alpha.value = it }
        }
    }
}

/** The form that restart lambdas call, with the composer and changed flags first. */
fun ClassicColorPicker(changed: Int, composer: Composer, modifier: Modifier, onPickedColor: (Color) -> Unit, showAlphaBar: Boolean) =
    restart(composer, changed) { ClassicColorPicker(modifier, showAlphaBar, onPickedColor) }

@Suppress("UNCHECKED_CAST")
private fun restart(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
