/*
 * Calls SnackbarHostKtLambda5 directly on a fresh SemanticsConfiguration, once for each of its two
 * ids, and checks which semantics properties each id sets from the lambda's fields.
 */
package androidx.compose.material

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SnackbarHostKtLambda5Test {
    @Test
    fun paneSemanticsAndDescription() {
        val pane = SemanticsConfiguration()
        // Id 0 sets a polite live region and takes the pane title from f$1. Its dismiss action has
        // no label and returns false.
        SnackbarHostKtLambda5(0).apply { `f$0` = true; `f$1` = "Message sent" }.invoke(pane)
        assertEquals(LiveRegionMode.Polite, pane[SemanticsProperties.LiveRegion])
        assertEquals("Message sent", pane[SemanticsProperties.PaneTitle])
        val dismiss = pane[SemanticsActions.Dismiss]
        assertNull(dismiss.label)
        assertFalse(dismiss.action!!.invoke())

        val described = SemanticsConfiguration()
        // Id 1 sets f$1 as the content description when f$0 is true.
        SnackbarHostKtLambda5(1).apply { `f$0` = true; `f$1` = "ab" }.invoke(described)
        assertEquals(listOf("ab"), described[SemanticsProperties.ContentDescription])
        val disabled = SemanticsConfiguration()
        // With f$0 left unset, id 1 sets no content description at all.
        SnackbarHostKtLambda5(1).apply { `f$1` = "ab" }.invoke(disabled)
        assertNull(disabled.getOrNull(SemanticsProperties.ContentDescription))
    }
}
