package io.element.android.libraries.matrix.ui.media.contentvalidation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The content check of each media, by its URL; a media not checked yet is [ContentValidationValue.Unknown]. */
open class ContentValidationState {
    private val _values = MutableStateFlow<Map<String, ContentValidationValue>>(emptyMap())
    val values: StateFlow<Map<String, ContentValidationValue>> = _values

    open fun getCurrentMediaState(url: String): ContentValidationValue = _values.value[url] ?: ContentValidationValue.Unknown

    open fun update(url: String, value: ContentValidationValue) {
        _values.update { it + (url to value) }
    }
}
