@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.mhssn.colorpicker.pickers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorPickerTest {
    private fun assertColor(expected: Color, actual: Color?) {
        assertEquals(expected.red, actual!!.red, 0.01f)
        assertEquals(expected.green, actual.green, 0.01f)
        assertEquals(expected.blue, actual.blue, 0.01f)
    }

    @Test
    fun draggingOnTheSlideBarAndThePanelGivesTheColourThere() {
        var progress = -1f
        var picked: Color? = null
        // A 300 px slide bar (22 px high), then a 300 x 200 picker: its panel is 178 px high over a 22 px hue bar.
        val scene = ImageComposeScene(300, 250, content = {
            Column {
                ColorSlideBarContent(listOf(Color.Black, Color.White), { progress = it }, 0).invoke(currentComposer as GapComposer, 0)
                ClassicColorPickerContent(Modifier.width(300.dp).height(200.dp), false, { picked = it }, 0).invoke(currentComposer as GapComposer, 0)
            }
        })
        fun drag(type: PointerEventType, x: Float, y: Float) {
            scene.sendPointerEvent(type, Offset(x, y))
            scene.render()
        }
        // Effects write the values; a write can reach the scene a frame late, so frames are rendered until it changes (5 s at most).
        fun <T> renderUntilChanged(value: () -> T, before: T) {
            val end = System.currentTimeMillis() + 5_000
            while (value() == before && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                scene.render()
            }
        }
        scene.render()
        drag(PointerEventType.Press, 150f, 10f)
        renderUntilChanged({ progress }, -1f)
        assertEquals(0.5f, progress, 0.001f)
        // Past the end of the bar clamps to 1.
        drag(PointerEventType.Move, 400f, 10f)
        renderUntilChanged({ progress }, 0.5f)
        assertEquals(1f, progress, 0.001f)
        drag(PointerEventType.Release, 400f, 10f)

        // Middle of the panel at hue 0: half saturation, half value of red.
        var before = picked
        drag(PointerEventType.Press, 150f, 22f + 89f)
        drag(PointerEventType.Release, 150f, 22f + 89f)
        renderUntilChanged({ picked }, before)
        assertColor(Color.hsv(0f, 0.5f, 0.5f), picked)
        // A third along the hue bar is green.
        before = picked
        drag(PointerEventType.Press, 100f, 210f)
        drag(PointerEventType.Release, 100f, 210f)
        renderUntilChanged({ picked }, before)
        assertColor(Color.hsv(120f, 0.5f, 0.5f), picked)
        scene.close()
    }
}
