/*
 * Runs the app's default content scanner over media files written under the app's files directory
 * and checks the validation value each URL ends with. Right after scan returns, every scanned URL
 * has left Unknown. The test then waits on the state's values flow until no entry is Loading and
 * compares that final map.
 */
package io.element.android.features.contentscanner.impl

import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import io.element.android.x.MainApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContentScannerServiceTest {
    private val application = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun `each unknown media is Loading, then Verified, Rejected or Other as the scanner answers`() = runBlocking {
        // The file names match the last segment of the mxc URLs below. "missing" has no file.
        val media = File(application.filesDir, "content_scanner/media").apply { mkdirs() }
        // The text is 17 characters.
        File(media, "clean").writeText("a holiday picture")
        // The content of the "infected" file; this media is expected to end Rejected.
        File(media, "infected").writeText("X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-" + "STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*")
        File(media, "sealed").writeText("encrypted bytes")
        val clean = MediaSource("mxc://example.org/clean")
        val infected = MediaSource("mxc://example.org/infected")
        // Carries JSON as well as a URL, and is expected to end Rejected although its text is
        // harmless.
        val sealed = MediaSource("mxc://example.org/sealed", json = "{\"url\":\"mxc://example.org/sealed\"}")
        val missing = MediaSource("mxc://example.org/missing")
        val known = MediaSource("mxc://example.org/known")
        val state = ContentValidationState()
        // Set before the scan; the final map shows Rejected kept for it.
        state.update(known.safeUrl, ContentValidationValue.Rejected)
        // clean appears twice, and the map still ends with one entry per URL.
        val sources = listOf(clean, infected, sealed, missing, clean, known)

        application.get().defaultContentScannerServiceProvider().scan(sources, state)

        assertTrue(listOf(clean, infected, sealed, missing).all { state.getCurrentMediaState(it.safeUrl) != ContentValidationValue.Unknown })
        // Takes the first emitted map with no Loading value; the timeout fails the test instead of
        // hanging.
        val settled = withTimeout(10_000) { state.values.first { values -> values.values.none { it == ContentValidationValue.Loading } } }
        // Worked: "a holiday picture" is 17 characters, so the clean file's verdict reads "clean:
        // 17 bytes scanned". The file with no content on disk ends as Other.
        assertEquals(
            mapOf(
                clean.url to ContentValidationValue.Verified("clean: 17 bytes scanned"),
                infected.url to ContentValidationValue.Rejected,
                sealed.url to ContentValidationValue.Rejected,
                missing.url to ContentValidationValue.Other,
                known.url to ContentValidationValue.Rejected,
            ),
            settled,
        )
    }
}
