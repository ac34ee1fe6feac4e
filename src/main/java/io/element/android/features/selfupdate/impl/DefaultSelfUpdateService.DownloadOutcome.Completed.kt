package io.element.android.features.selfupdate.impl

/**
 * The download ran to the end without error.
 */
internal data object Completed : DownloadOutcome
