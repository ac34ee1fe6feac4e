package io.element.android.libraries.matrix.ui.media.contentvalidation

/** What is known of a media's content check. */
sealed interface ContentValidationValue {
    data object Unknown : ContentValidationValue

    data object Loading : ContentValidationValue

    data object Rejected : ContentValidationValue

    /** The check could not be made. */
    data object Other : ContentValidationValue

    data class Verified(val result: String) : ContentValidationValue
}
