/*
 * Renders the sticker picker offscreen under Robolectric with a two-pack catalog and drives it
 * through the semantics tree instead of pixels. Nodes are found by their text or content
 * description. A click runs the OnClick action of the nearest clickable ancestor and then
 * re-renders. The state's callback appends every event to a list, so the last assertion proves
 * that the only event emitted is a Select of the pie in the Food pack.
 */
package io.element.android.features.messages.impl.stickers

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Density
import io.element.android.libraries.matrix.api.media.ImageInfo
import io.element.android.x.MainActivity
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerPickerViewTest {
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun `the picker shows the stickers of the chosen pack, and a tap on one selects it in that pack`() {
        fun pack(key: String, title: String, vararg names: String) = NativeStickerPack(
            NativeStickerPackId("!room:x", key), title, null,
            persistentListOf(*names.map { name -> NativeStickerItem().apply { shortcode = name; selection = StickerSelection("a $name", "mxc://x/$name", ImageInfo()) } }.toTypedArray()),
        )
        val pets = pack("p", "Pets", "cat", "dog")
        val food = pack("f", "Food", "pie")
        val events = mutableListOf<StickerPickerEvent>()
        // Pets is listed before Food. The opening checks rely on the view starting on Pets,
        // showing the dog and not the pie.
        val state = StickerPickerState(
            1, NativeStickerCatalog(persistentListOf(pets, food)), false, false, { events += it }, StickerPickerSource.Packs,
            CustomStickerState(CustomStickerConfiguration(), CustomStickerStatus.Unavailable, null, null),
        )
        // A set-up MainActivity is provided as LocalContext, so composables that read the context
        // get an Activity rather than the bare application.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scene = ImageComposeScene(480, 960, Density(1f)) {
            CompositionLocalProvider(LocalContext provides activity) { StickerPickerView(state, false, {}, { _, _ -> }, { _, _, _ -> }) }
        }
        // Depth-first search over every semantics owner. A node matches when any of its Text or
        // ContentDescription entries, as a string, equals the label exactly; otherwise its
        // children are searched in order. Returns null when nothing matches.
        fun find(label: String): SemanticsNode? {
            fun SemanticsNode.find(): SemanticsNode? =
                takeIf { (config.getOrNull(SemanticsProperties.Text).orEmpty() + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any { "$it" == label } }
                    ?: children.firstNotNullOfOrNull { it.find() }
            return scene.semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.find() }
        }
        fun click(label: String) {
            // The matched text node is often not the clickable one, so the walk climbs parents to
            // the first node with OnClick. If the label is missing, the sequence is empty and
            // first() throws.
            generateSequence(find(label)) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!()
            scene.render()
        }
        scene.render()
        // The !! fails the test unless the Pets sticker is shown.
        find("a dog")!!
        assertNull(find("a pie"))
        click("Food")
        // The click's state change may reach the scene's recomposer a frame later (its apply notification can come from another thread).
        val end = System.currentTimeMillis() + 5_000
        // Re-renders until the dog disappears, giving up after 5 seconds with the check's message.
        while (find("a dog") != null) {
            check(System.currentTimeMillis() < end) { "the Food pack did not replace the Pets pack" }
            scene.render()
        }
        click("a pie")
        // The scene is closed before asserting, so no later frame can add events. The list must
        // then hold exactly one Select carrying food.id and its single sticker.
        scene.close()
        assertEquals(listOf<StickerPickerEvent>(StickerPickerEvent.Select(food.id, food.stickers.single())), events)
    }
}
