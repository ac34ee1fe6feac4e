/*
 * Drives a native composer model through text replacement, selection, undo and plain-text and HTML
 * readback. It then checks that no native buffers were left live, that the handle holds one
 * reference, and that destroy frees it.
 */
package uniffi.wysiwyg_composer

import org.matrix.rustcomponents.sdk.NativeHeap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ComposerModelTest {
    // Edits go through the native model and come back as updates; the content reads back.
    @Test
    fun editsApplyAndReturnUpdates() {
        val handle = UniffiLib.newComposerModel()
        val model = ComposerModel(handle)
        val buffers = NativeHeap.liveBuffers
        model.replaceText("a <b>")
        // Selecting 0 to 1 covers the a, so the next replacement swaps it for café and leaves the
        // rest.
        model.select_feOb9K0(0, 1)
        val update = model.replaceText("café")
        assertTrue(update is ComposerUpdate)
        assertEquals("café <b>", model.getContentAsPlainText())
        // The HTML form escapes the angle brackets typed as text.
        assertEquals("café &lt;b&gt;", model.getContentAsHtml())
        model.undo()
        assertEquals("a <b>", model.getContentAsPlainText())
        assertEquals(ActionState.ENABLED, model.actionStates()[ComposerAction.REDO])
        assertEquals(buffers, NativeHeap.liveBuffers)
        assertEquals(1L, NativeHeap.refs(handle))
        model.destroy()
        assertTrue(!NativeHeap.isLive(handle))
    }
}
