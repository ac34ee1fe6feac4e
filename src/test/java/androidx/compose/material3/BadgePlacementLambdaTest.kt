/*
 * Lays out one child through BadgePlacementLambda under a right-to-left layout direction and reads
 * the child's x from its global positioning callback. This checks which ids place absolutely and
 * which mirror.
 */
package androidx.compose.material3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Compose scenes run inside Robolectric's sandbox, like the app's.
@RunWith(RobolectricTestRunner::class)
class BadgePlacementLambdaTest {
    // x of a 20 px child placed by the lambda in a 100 px right-to-left parent
    private fun placedX(id: Int): Float {
        // x starts at -1, so a child that is never positioned shows up as -1 rather than as a
        // valid 0.
        var x = -1f
        val scene = ImageComposeScene(100, 100, content = {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Layout({ Box(Modifier.size(20.dp).onGloballyPositioned { x = it.positionInParent().x }) }) { measurables, constraints ->
                    val placement = BadgePlacementLambda(id)
                    // Zeroing the minimums lets the child keep its own 20 size even if the
                    // incoming constraints demand more.
                    placement.placeable = measurables.single().measure(constraints.copy(minWidth = 0, minHeight = 0))
                    layout(100, 100, placementBlock = placement)
                }
            }
        })
        // Rendering runs measure, placement and the positioning callback; the scene is closed
        // before x is returned.
        scene.render()
        scene.close()
        return x
    }

    @Test
    fun absoluteIdsIgnoreRightToLeftAndOthersMirror() {
        // A mirrored child placed at the start lands at 100 − 20 = 80 in the right-to-left parent.
        // Ids 0 and 21 stay at x 0, while ids 4, 19 and -1 mirror.
        assertEquals(0f, placedX(0), 0f)
        assertEquals(80f, placedX(4), 0f)
        assertEquals(80f, placedX(19), 0f)
        assertEquals(0f, placedX(21), 0f)
        assertEquals(80f, placedX(-1), 0f)
    }
}
