/*
 * Starts background scans of media and records each outcome in a shared ContentValidationState,
 * keyed by the media's safe URL. For each source still marked Unknown, scan sets Loading and then
 * launches a coroutine on the given scope and dispatcher. That coroutine calls the content scanner
 * and maps its Result to a validation value, which replaces Loading.
 */
package io.element.android.features.contentscanner.impl

import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DefaultContentScannerService(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val contentScanner: ContentScanner,
) : ContentScannerService {
    override fun scan(
        sources: List<MediaSource>,
        state: ContentValidationState
    ) {
        sources.forEach { source ->
            val safeUrl = source.safeUrl
            // Only scan media whose validation state is not known yet
            if (state.getCurrentMediaState(safeUrl) != ContentValidationValue.Unknown) return@forEach
            // This is set before the launch so that a repeated URL, in this list or a later call,
            // is skipped.
            state.update(safeUrl, value = ContentValidationValue.Loading)
            coroutineScope.launch(dispatcher) {
                contentScanner.contentScannerScan(
                    mediaSource = source,
                )
                    .map { response ->
                        when (response) {
                            // Forbidden previews and suspicious files both end as Rejected; only
                            // Trusted passes the scanner's result on into Verified.
                            ContentScannerScanResult.PreviewForbidden -> ContentValidationValue.Rejected
                            ContentScannerScanResult.Suspicious -> ContentValidationValue.Rejected
                            is ContentScannerScanResult.Trusted -> ContentValidationValue.Verified(response.result)
                        }
                    }
                    .recover {
                        // A failed scan becomes Other, so the next step still updates the state
                        // instead of leaving it at Loading.
                        ContentValidationValue.Other
                    }
                    .onSuccess {
                        state.update(safeUrl, value = it)
                    }
            }
        }
    }
}
