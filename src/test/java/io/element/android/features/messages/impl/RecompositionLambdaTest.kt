/*
 * Drives Compose lambdas of the app's screens directly in a Robolectric scene, setting their
 * captured fields by hand and checking what they draw and do. Each test builds a composition with
 * ScreenScene or ImageComposeScene and renders it. It then changes a captured value or sends
 * input, renders again and asserts on a flag or event list that the lambda's callbacks fill. The
 * file-level suppression lets the tests reach internal members of those lambdas and of the Compose
 * runtime, such as GapComposer and invalidateGroupsWithKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl

import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.invalidateGroupsWithKey
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Density
import io.element.android.features.joinroom.impl.JoinRoomViewKtExternalSyntheticLambda31
import io.element.android.features.messages.impl.report.ReportMessageState
import io.element.android.features.messages.impl.report.ReportMessageViewKt
import io.element.android.features.messages.impl.stickers.CustomStickerConfiguration
import io.element.android.features.messages.impl.stickers.CustomStickerState
import io.element.android.features.messages.impl.stickers.CustomStickerStatus
import io.element.android.features.messages.impl.stickers.NativeStickerCatalog
import io.element.android.features.messages.impl.stickers.NativeStickerItem
import io.element.android.features.messages.impl.stickers.NativeStickerPack
import io.element.android.features.messages.impl.stickers.NativeStickerPackId
import io.element.android.features.messages.impl.stickers.StickerPickerEvent
import io.element.android.features.messages.impl.stickers.StickerPickerSource
import io.element.android.features.messages.impl.stickers.StickerPickerState
import io.element.android.features.messages.impl.stickers.`StickerPickerViewKt$NativeStickerPickerContent$lambda$5$2$0$$inlined$items$default$5`
import io.element.android.features.messages.impl.stickers.StickerSelection
import io.element.android.features.space.impl.root.SpaceViewLambda21
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.media.ImageInfo
import io.element.android.tests.ScreenScene
import io.element.android.x.MainActivity
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Robolectric supplies the Android framework, and native graphics mode lets the scenes really draw
 * and hit-test, which the tap and click tests rely on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecompositionLambdaTest {
    @Test
    fun `the runtime recomposes a screen through its recomposition lambda, with the captured arguments`() {
        // Flips only when the view calls its close callback, so it records whether the view has
        // seen the Success result.
        var closed = false
        // An empty reason and Uninitialized result give the view its idle form, and the no-op
        // eventSink means no event from the view can change the state during the test.
        val state = ReportMessageState().apply {
            reason = ""
            result = AsyncAction.Uninitialized
            eventSink = {}
        }
        ScreenScene {
            // The composer and 0 are passed explicitly as the last two arguments, and the lambda
            // setting closed is the close callback the view keeps.
            ReportMessageViewKt.ReportMessageView(state, { closed = true }, Modifier, currentComposer as GapComposer, 0)
        }.use { screen ->
            screen.renderUntil { true }
            // The state object is not observable: only a restart of ReportMessageView's own group shows the change.
            state.result = AsyncAction.Success(Unit)
            // A plain render after the mutation must leave the screen open, because nothing the
            // composition reads was invalidated.
            screen.renderUntil { true }
            assertFalse(closed)
            // Marks every group with this key for recomposition; the restarted view reads result
            // Success and is expected to call the close callback, which the next wait needs.
            invalidateGroupsWithKey(-729836553)
            screen.renderUntil { closed }
        }
    }

    @Test
    fun `a modifier factory lambda keeps its remembered draw block until a captured value changes`() {
        // Reading intValue inside the content ties it to this state, so each increment recomposes
        // the content and calls the factory again.
        val recompose = mutableIntStateOf(0)
        // Gets one Modifier per composition, so its size counts the factory's calls.
        val made = mutableListOf<Modifier>()
        val factory = SpaceViewLambda21(1).apply { callback = {} }
        ScreenScene {
            recompose.intValue
            // The factory is invoked like a composable lambda with the composer and 0, and its
            // result is cast to Modifier so it can be compared later.
            made += factory(Modifier, currentComposer, 0) as Modifier
        }.use { screen ->
            screen.renderUntil { made.size == 1 }
            recompose.intValue++
            screen.renderUntil { made.size == 2 }
            // Two compositions with no captured change must give equal modifiers, which shows the
            // factory handed back its remembered value.
            assertEquals(made[0], made[1])
            // Changing a captured field before the third composition must yield a modifier that is
            // not equal to the second one.
            factory.enabled = true
            recompose.intValue++
            screen.renderUntil { made.size == 3 }
            assertNotEquals(made[1], made[2])
        }
    }

    @Test
    fun `a content lambda lays out its own node, the centred learn-more text, which takes the tap`() {
        var tapped = false
        // The lambda is built with 8, and its onClick records the tap.
        val content = JoinRoomViewKtExternalSyntheticLambda31(8).apply { onClick = { tapped = true } }
        ScreenScene {
            content(currentComposer, 0)
        }.use { screen ->
            screen.renderUntil { true }
            // A tap at x=10 on the text's row must miss it, so tapped stays false after the next
            // frame.
            screen.tap(10f, 12f)
            screen.renderUntil { true }
            assertFalse(tapped)
            // A tap at x=240 on the same row must reach the text, since the wait ends only when
            // onClick has run.
            screen.tap(240f, 12f)
            screen.renderUntil { tapped }
        }
    }

    @Test
    fun `the sticker grid's item lambda draws the sticker at its index, whose click selects it in its pack`() {
        val events = mutableListOf<StickerPickerEvent>()
        // cat is index 0 and dog is index 1, so the click on item 1 should select stickers[1].
        val stickers = listOf("cat", "dog").map { name ->
            NativeStickerItem().apply { shortcode = name; selection = StickerSelection("a $name", "mxc://x/$name", ImageInfo()) }
        }
        // The pack's id, room !room:x and key p, is the id the expected Select event must carry.
        val pack = NativeStickerPack(NativeStickerPackId("!room:x", "p"), "Pets", null, persistentListOf(*stickers.toTypedArray()))
        // The lambda argument collects every event the picker sends; nothing else in the state
        // matters for a click.
        val state = StickerPickerState(
            1, NativeStickerCatalog(), false, false, { events += it }, StickerPickerSource.Packs,
            CustomStickerState(CustomStickerConfiguration(), CustomStickerStatus.Unavailable, null, null),
        )
        val item = `StickerPickerViewKt$NativeStickerPickerContent$lambda$5$2$0$$inlined$items$default$5`().apply {
            `$items` = stickers
            `$selectedPack$inlined` = pack
            `$state$inlined` = state
            `$hideMediaContent$inlined` = false
            `$onShowMedia$inlined` = {}
            `$onValidateMedia$inlined` = { _: Any?, _: Any? -> }
        }
        // The item lambda is called for index 1 with the grid item scope object, outside any real
        // lazy grid. The scene is 100×100 at density 1, so the pointer offsets below are in the
        // same units as the layout.
        val scene = ImageComposeScene(100, 100, Density(1f)) { item(LazyGridItemScopeImpl, 1, currentComposer, 0) }
        scene.render()
        // A press and release at (30,30), inside the lone item, make one click.
        scene.sendPointerEvent(PointerEventType.Press, Offset(30f, 30f))
        scene.sendPointerEvent(PointerEventType.Release, Offset(30f, 30f))
        scene.render()
        // Closed before the assertion, so a failing assertion does not leave the scene open.
        scene.close()
        // Exactly one event is expected: Select of dog, the sticker at index 1, in this pack.
        assertEquals(listOf(StickerPickerEvent.Select(pack.id, stickers[1])), events)
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun `a branch of the room screen's lambda that calls a Kotlin composable draws it with the captured arguments`() {
        val events = mutableListOf<StickerPickerEvent>()
        var retries = 0
        // The Custom source with ProviderError status is the state in which a failed custom page
        // is shown.
        val state = StickerPickerState(
            1, NativeStickerCatalog(), false, false, { events += it }, StickerPickerSource.Custom,
            CustomStickerState(CustomStickerConfiguration(), CustomStickerStatus.ProviderError, null, null),
        )
        // 16: the custom page's retry view.
        val recompose = MessagesViewLambda37(16).apply { firstArg = state; secondArg = { retries++ }; thirdArg = Modifier }
        // A set-up MainActivity is given to the composable as LocalContext.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        @Suppress("UNCHECKED_CAST")
        val content = recompose as @Composable () -> Unit
        val scene = ImageComposeScene(480, 960, Density(1f)) { CompositionLocalProvider(LocalContext provides activity) { content() } }
        scene.render()
        // Walks each semantics tree depth-first for the first node whose Text holds label exactly
        // and that has an OnClick action. It runs that action and renders once. firstNotNullOf
        // throws if no node matches, and the !! fails the test if the action is null.
        fun click(label: String) {
            fun SemanticsNode.find(): SemanticsNode? =
                takeIf { config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && config.contains(SemanticsActions.OnClick) }
                    ?: children.firstNotNullOfOrNull { it.find() }
            scene.semanticsOwners.firstNotNullOf { it.rootSemanticsNode.find() }.config[SemanticsActions.OnClick].action!!()
            scene.render()
        }
        // Retry must call secondArg once and send nothing to the sink, while Close must reach the
        // sink as the lone Close event.
        click("Retry")
        click("Close")
        scene.close()
        assertEquals(1, retries)
        assertEquals(listOf<StickerPickerEvent>(StickerPickerEvent.Close), events)
    }
}
