package io.element.android.features.contentscanner.api

import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState

/** Has media checked by the content scanner, publishing each answer in the validation state. */
interface ContentScannerService {
    fun scan(sources: List<MediaSource>, state: ContentValidationState)
}
