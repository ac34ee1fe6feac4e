@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.invalidateGroupsWithKey
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import io.element.android.features.joinroom.impl.JoinRoomViewKtExternalSyntheticLambda31
import io.element.android.features.messages.impl.report.ReportMessageState
import io.element.android.features.messages.impl.report.ReportMessageViewKt
import io.element.android.features.space.impl.root.SpaceViewLambda21
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.tests.ScreenScene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecompositionLambdaTest {
    @Test
    fun `the runtime recomposes a screen through its recomposition lambda, with the captured arguments`() {
        var closed = false
        val state = ReportMessageState().apply {
            reason = ""
            result = AsyncAction.Uninitialized
            eventSink = {}
        }
        ScreenScene {
            ReportMessageViewKt.ReportMessageView(state, { closed = true }, Modifier, currentComposer as GapComposer, 0)
        }.use { screen ->
            screen.renderUntil { true }
            // The state object is not observable: only a restart of ReportMessageView's own group shows the change.
            state.result = AsyncAction.Success(Unit)
            screen.renderUntil { true }
            assertFalse(closed)
            invalidateGroupsWithKey(-729836553)
            screen.renderUntil { closed }
        }
    }

    @Test
    fun `a modifier factory lambda keeps its remembered draw block until a captured value changes`() {
        val recompose = mutableIntStateOf(0)
        val made = mutableListOf<Modifier>()
        val factory = SpaceViewLambda21(1).apply { callback = {} }
        ScreenScene {
            recompose.intValue
            made += factory(Modifier, currentComposer, 0) as Modifier
        }.use { screen ->
            screen.renderUntil { made.size == 1 }
            recompose.intValue++
            screen.renderUntil { made.size == 2 }
            assertEquals(made[0], made[1])
            factory.enabled = true
            recompose.intValue++
            screen.renderUntil { made.size == 3 }
            assertNotEquals(made[1], made[2])
        }
    }

    @Test
    fun `a content lambda lays out its own node, the centred learn-more text, which takes the tap`() {
        var tapped = false
        val content = JoinRoomViewKtExternalSyntheticLambda31(8).apply { onClick = { tapped = true } }
        ScreenScene {
            content(currentComposer, 0)
        }.use { screen ->
            screen.renderUntil { true }
            screen.tap(10f, 12f)
            screen.renderUntil { true }
            assertFalse(tapped)
            screen.tap(240f, 12f)
            screen.renderUntil { tapped }
        }
    }
}
