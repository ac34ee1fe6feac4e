/*
 * Touch handlers for the slide bar and colour panel, plus a drawer for the panel selector. The
 * handlers write pointer positions into MutableState objects, clamped to the component size read
 * from State. The drawer reads a colour State and an offset State when it runs, so a drawer given
 * the same offset state paints the selector at the clamped spot.
 */
package io.mhssn.colorpicker.pickers

import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntSize

internal class ColorSlideBarDragHandler(
    private val progress: MutableState<Float>,
    private val slideBarSize: State<IntSize>
) : (MotionEvent) -> Boolean {
    override fun invoke(it: MotionEvent): Boolean {
        // Every action returns true, including up and cancel, so the handler reports each event as
        // consumed.
        return when(it.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Maps x to a fraction of the bar width. With a 300-wide bar, x=150 gives 0.5, and
                // x=-20 or x=400 clamp to 0 and 1.
                progress.value = (it.x / slideBarSize.value.width).coerceIn(0f, 1f)
                true
            }

            else -> true
        }
    }
}

internal class ColorPanelDragHandler(
    private val offset: MutableState<Offset>,
    private val panelSize: State<IntSize>
) : (MotionEvent) -> Boolean {
    override fun invoke(it: MotionEvent): Boolean {
        return when(it.action) {
            // Unlike the slide bar, this stores pixel coordinates rather than a fraction. A touch
            // at (-10, 500) on a 400x300 panel becomes (0, 300).
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keep the selector inside the panel bounds
                offset.value = Offset(
                    it.x.coerceIn(0f, panelSize.value.width.toFloat()),
                    it.y.coerceIn(0f, panelSize.value.height.toFloat())
                )
                true
            }

            else -> true
        }
    }
}

internal class ColorPanelSelectorDrawer(
    private val color: State<Color>,
    private val offset: State<Offset>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        // Alpha is forced to 1 so the fill stays opaque even when the picked colour is
        // translucent.
        val selectorColor = color.value.copy(alpha = 1f)
        val selectorCenter = offset.value
        // Later circles draw over earlier ones: first the opaque fill, then a 5px white ring, then
        // a 1px light-gray ring along its centre line.
        drawCircle(color = selectorColor, radius = 30f, center = selectorCenter)
        drawCircle(color = Color.White, radius = 30f, center = selectorCenter, style = Stroke(width = 5f))
        drawCircle(color = Color.LightGray, radius = 30f, center = selectorCenter, style = Stroke(width = 1f))
    }
}
