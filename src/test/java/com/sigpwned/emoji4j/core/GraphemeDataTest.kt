/*
 * Checks GraphemeData's value behaviour, meaning its equality, hash code and toString over the
 * Unicode version and the grapheme list. It also checks a class named GraphemeMatcher$1, which
 * fits a size under a cap and words digit-count errors.
 */
package com.sigpwned.emoji4j.core

import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphemeDataTest {
    /**
     * Builds an instance through its setters. The vararg graphemes become the list.
     */
    private fun data(version: String, vararg graphemes: String) = GraphemeData().apply {
        unicodeVersion = version
        this.graphemes = graphemes.toList()
    }

    @Test
    fun graphemeDataComparesVersionAndSequences() {
        // A family emoji: four code points joined by zero-width joiners.
        val family = "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67"
        val a = data("15.1", family, "\u2764\uFE0F")
        assertEquals(a, data("15.1", family, "\u2764\uFE0F"))
        assertEquals(a.hashCode(), data("15.1", family, "\u2764\uFE0F").hashCode())
        // Two instances differ when the versions differ or when the grapheme lists differ.
        assertNotEquals(a, data("15.0", family, "\u2764\uFE0F"))
        assertNotEquals(a, data("15.1", family))
        // Two default instances compare equal.
        assertEquals(GraphemeData(), GraphemeData())
        assertEquals("GraphemeData [unicodeVersion=15.1, graphemes=[$family, \u2764\uFE0F]]", a.toString())
    }

    @Test
    fun matcherHelperCapsSizeAndWordsDigitErrors() {
        val cap = `GraphemeMatcher$1`(1920, 0)
        // Worked: with a cap of 1920, 4000x3000 scales its longer side to 1920, a factor of 0.48,
        // which makes the other side 3000 × 0.48 = 1440. Portrait input keeps its orientation.
        // 800x600 is already under the cap and comes back unchanged.
        assertEquals(Size(1920, 1440), cap.getOutputSize(Size(4000, 3000)))
        assertEquals(Size(1440, 1920), cap.getOutputSize(Size(3000, 4000)))
        assertEquals(Size(800, 600), cap.getOutputSize(Size(800, 600)))
        // The second argument picks the wording: 5 gives "at least" and 0 gives "at most".
        assertEquals("expected at least 2 digits", `GraphemeMatcher$1`(2, 5).errorMessage())
        assertEquals("expected at most 2 digits", `GraphemeMatcher$1`(2, 0).errorMessage())
    }
}
