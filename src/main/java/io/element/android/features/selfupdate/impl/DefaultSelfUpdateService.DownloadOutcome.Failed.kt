package io.element.android.features.selfupdate.impl

/**
 * discardPart says whether the partial download must be deleted, not resumed.
 */
internal data class Failed(val message: String, val discardPart: Boolean) : DownloadOutcome
