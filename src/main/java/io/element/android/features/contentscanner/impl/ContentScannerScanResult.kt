package io.element.android.features.contentscanner.impl

/** The content scanner's answer about one media. */
sealed interface ContentScannerScanResult {
    /** The scanner refuses to look at the media. */
    data object PreviewForbidden : ContentScannerScanResult

    data object Suspicious : ContentScannerScanResult

    /** The media was found clean; [result] is the scanner's report. */
    data class Trusted(val result: String) : ContentScannerScanResult
}
