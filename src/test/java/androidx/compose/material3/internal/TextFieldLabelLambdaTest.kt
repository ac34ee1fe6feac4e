/*
 * Checks three TextFieldImpl lambdas by setting their fields and calling them inside Compose
 * scenes. The label-progress lambdas read a focus animation before and after it settles. The
 * font-size lambda interpolates by progress. The decoration restart lambda composes the field,
 * label and container. The label restart lambda styles the label for a full progress of 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.material3.internal

import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.material3.TextFieldLabelScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Compose scenes run inside Robolectric's sandbox, like the app's.
@RunWith(RobolectricTestRunner::class)
class TextFieldLabelLambdaTest {
    @Test
    fun labelProgressFollowsTheFocusAnimation() {
        var focused by mutableStateOf(false)
        // Ids 0 and 1 read the same animation state: id 0 reads its value as a float, and id 1
        // reads a Boolean that the test expects to be false at 0 and true at 1.
        val progress = `TextFieldImplKt$$ExternalSyntheticLambda4`(0)
        val hasProgress = `TextFieldImplKt$$ExternalSyntheticLambda4`(1)
        val scene = ImageComposeScene(10, 10, content = {
            val transition = updateTransition(focused, label = "label")
            val state = transition.animateFloat(label = "progress") { if (it) 1f else 0f }
            progress.`f$0` = state as Transition<*>.TransitionAnimationState<*, *>
            hasProgress.`f$0` = state
        })
        // The first frame, at time 0, composes the transition and stores its state in both
        // lambdas.
        scene.render(0)
        assertEquals(0f, progress.invoke())
        assertEquals(false, hasProgress.invoke())
        // Without an animation state, id 3 reads 1 and the others 0.
        assertEquals(1f, `TextFieldImplKt$$ExternalSyntheticLambda4`(3).invoke())
        assertEquals(0f, `TextFieldImplKt$$ExternalSyntheticLambda4`(0).invoke())

        // Sending apply notifications makes the scene see the focus change before the next frame.
        focused = true
        Snapshot.sendApplyNotifications()
        // Forty frames 16 ms apart advance the clock 640 ms, which lets the animation settle at 1.
        for (frame in 1..40) scene.render(frame * 16_000_000L)
        assertEquals(1f, progress.invoke())
        assertEquals(true, hasProgress.invoke())
        scene.close()

        // The label's font size goes from 24 to 16 as the progress goes from 0 to 1.
        val size = `TextFieldImplKt$$ExternalSyntheticLambda17`(0).apply { `f$0` = FloatProducer { 0.5f } }
        // Halfway along, the size is 24 + (16 − 24) × 0.5 = 20.
        assertEquals(20.dp, size.invoke())
    }

    @Test
    fun decorationRestartsComposeTheFieldAndTheLabelAtItsProgress() {
        val composed = mutableListOf<String>()
        val field: @Composable () -> Unit = { composed += "field" }
        val label: @Composable TextFieldLabelScope.() -> Unit = { composed += "label" }
        val container: @Composable () -> Unit = { composed += "container" }
        // Fields that are not set keep their defaults. Composable lambdas pass through erased
        // because the fields' types differ from the lambdas' declared types.
        val restart = `TextFieldImplKt$$ExternalSyntheticLambda9`().apply {
            `f$0` = "text"
            `f$1` = erased(field)
            `f$2` = TextFieldLabelPosition.Attached()
            `f$3` = erased(label)
            `f$11` = true
            `f$13` = MutableInteractionSource()
            `f$14` = PaddingValues(4.dp)
            `f$16` = erased(container)
        }
        // colors() is composable, so it can only be called inside the scene's content.
        val scene = ImageComposeScene(100, 40, content = {
            restart.`f$15` = OutlinedTextFieldDefaults.colors()
            erased<(Composer, Int) -> Unit>(restart).invoke(currentComposer, 0)
        })
        scene.render(0)
        scene.close()
        // The comparison uses a set because it checks only that each part composed, not the order
        // or the count.
        assertEquals(setOf("field", "label", "container"), composed.toSet())

        // The label restart draws the label in the style its progress reaches: minimised, the small one.
        var seen: Pair<Float, TextUnit>? = null
        // The label content records the progress it is given and the font size in effect where it
        // is drawn.
        val labelContent: @Composable TextFieldLabelScope.() -> Unit = { seen = labelMinimizedProgress to LocalTextStyle.current.fontSize }
        // With progress f$0 at 1, id 1 should pick the f$7 style of 12 sp rather than the f$8
        // style of 16 sp.
        val labelRestart = `TextFieldImplKt$$ExternalSyntheticLambda3`(1).apply {
            `f$0` = mutableStateOf(1f)
            `f$7` = TextStyle(fontSize = 12.sp)
            `f$8` = TextStyle(fontSize = 16.sp)
            `f$9` = erased(labelContent)
        }
        ImageComposeScene(100, 40, content = {
            labelRestart.`f$1` = OutlinedTextFieldDefaults.colors()
            erased<(Composer, Int) -> Unit>(labelRestart).invoke(currentComposer, 0)
        }).apply { render(0) }.close()
        // The label sees progress 1 and the 12 sp size from f$7.
        assertEquals(1f to 12.sp, seen)
    }

    /**
     * The cast is unchecked, because T is not reified; a wrong type fails only where the result is
     * used.
     */
    private fun <T> erased(value: Any?): T = value as T
}
